package work.model

/** A scheduled work item as the constraint checks read it (WorkManager's WorkSpec). */
typealias ScheduledWork = androidx.work.impl.model.WorkSpec
