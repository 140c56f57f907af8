/*
 * Loads data from the database on an AsyncTask background thread and hands it to a LoadCallback on
 * the UI thread. Request type 1101 reads trips with a query from SqlQueries through
 * DwDatabaseHandler. Any other type yields null, and its callback is never called.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class DataLoadTask extends AsyncTask<Void, Void, Object> {
    private Context context;
    private LoadCallback callback;
    private int requestType;
    /**
     * Written by fetch on the background thread and read again only through the value that
     * doInBackground returns.
     */
    private Object result;
    /**
     * Set to 200 only for request type 1101; otherwise it keeps its default of 0.
     */
    private int resultCode;

    public interface LoadCallback {
        public void onLoadFinished(Object data, int requestType, int operationResult);
    }

    public DataLoadTask(Context context, int requestType, LoadCallback callback) {
        this.context = context;
        this.requestType = requestType;
        this.callback = callback;
    }

    protected Object fetch(Void... voids) {
        DwDatabaseHandler dbHandler;
        switch (requestType) {
            case 1101:
                String query = SqlQueries.selectCurrentEnrollmentTrips(context);
                dbHandler = DwDatabaseHandler.getInstance(context);
                result = dbHandler.selectTrips(query);
                resultCode = 200;
                break;

            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object s) {
        super.onPostExecute(s);
        switch (requestType) {
            case 1101:
                // Only type 1101 reaches the callback, with the result passed in and the
                // resultCode that fetch stored.
                callback.onLoadFinished(s, requestType, resultCode);
                break;

            default:
                break;
        }
    }
    @Override
    protected Object doInBackground(Void[] params) {
        // Delegates to fetch, so the request-type switch decides what runs off the UI thread.
        return fetch(params);
    }
}
