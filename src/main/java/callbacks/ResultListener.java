package callbacks;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Обработчик, получающий базу данных.
 */
public interface ResultListener {

    /**
     * Callback that receives the SqlDatabase to work with.
     */
    void onResult(SupportSQLiteDatabase sqlDatabase);
}
