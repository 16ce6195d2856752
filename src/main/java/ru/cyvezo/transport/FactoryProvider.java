package ru.cyvezo.transport;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

import javax.inject.Provider;

/**
 * The assisted factory of one of the app's two WorkManager workers (SwitchingProvider ids 0 and
 * 96): WorkManager supplies the Context and WorkerParameters, the graph the rest of the worker's
 * constructor. Index 0 is the periodic virtual-card update worker, whose dependency is the binding
 * after it (id 1, WorkersHolder); index 1 is the one-off virtual-card status worker, whose
 * dependency is id 97 (VirtualCipurseAPDUWorkerImpl).
 */
public final class FactoryProvider extends WorkerFactory {

    /** Worker classes by index. */
    public static final String[] WORKER_CLASSES = {
            "ru.cyvezo.transport.workmanager.VirtualCardBackgroundUpdateWorkManager",
            "ru.cyvezo.transport.workmanager.VirtualCardStatusWorkManager",
    };

    /** Binding id each worker receives besides Context and WorkerParameters. */
    private static final int[] DEPENDENCY_IDS = {1, 97};

    public final SwitchingProvider switchingProvider;
    public final int index;

    public FactoryProvider(SwitchingProvider switchingProvider, int index) {
        this.switchingProvider = switchingProvider;
        this.index = index;
    }

    public String workerClassName() {
        return WORKER_CLASSES[index];
    }

    /** Creates the worker with its graph dependencies. */
    public ListenableWorker create(Context appContext, WorkerParameters workerParameters) {
        Class<?> workerClass;
        try {
            workerClass = Class.forName(workerClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Worker class " + workerClassName() + " is not in the app", e);
        }
        SingletonCImpl graph = switchingProvider.singletonCImpl;
        for (Constructor<?> constructor : workerClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean resolved = true;
            for (int i = 0; i < types.length && resolved; i++) {
                Class<?> type = types[i];
                if (type == Context.class) {
                    args[i] = appContext;
                } else if (type == WorkerParameters.class) {
                    args[i] = workerParameters;
                } else {
                    Provider<?> provider = graph.providerOf(type);
                    Object value = provider != null ? provider.get() : null;
                    if (value == null) {
                        Object dependency = graph.provider(DEPENDENCY_IDS[index]).get();
                        value = type.isInstance(dependency) ? dependency : null;
                    }
                    args[i] = value;
                    resolved = value != null;
                }
            }
            if (resolved) {
                try {
                    return (ListenableWorker) constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + workerClassName(), e);
                }
            }
        }
        throw new IllegalStateException(workerClassName() + " has no constructor the graph can satisfy");
    }

    /** WorkManager entry: creates this factory's worker, leaves other class names to the default. */
    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        if (!workerClassName().equals(workerClassName)) {
            return null;
        }
        return create(appContext, workerParameters);
    }
}
