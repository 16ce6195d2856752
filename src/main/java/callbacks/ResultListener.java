package callbacks;

import database.SqlDatabase;

/**
 * Обработчик, получающий базу данных.
 */
public interface ResultListener {

    /**
     * Callback that receives the SqlDatabase to work with.
     */
    void onResult(SqlDatabase sqlDatabase);
}
