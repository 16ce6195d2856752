package app.ui

/** One field of the form that a partner web service is opened with (POSTed as key=value). */
data class ParametersInfo(
    val key: String,
    val value: String,
)
