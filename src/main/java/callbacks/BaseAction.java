package callbacks;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Базовый класс для действий над базой данных ({@link #execute(SqlDatabase)}).
 * С каждым действием связаны {@link #priority} и {@link #timeout}.
 */
public abstract class BaseAction {

    public final int timeout;
    public final int priority;

    /**
     * Stores priority and timeout exactly as given; neither value is range-checked here.
     */
    public BaseAction(int priority, int timeout) {
        this.priority = priority;
        this.timeout = timeout;
    }

    /**
     * Выполнение действия.
     *
     * @param sqlDatabase база данных для использования
     */
    public abstract void execute(SupportSQLiteDatabase sqlDatabase);

}
