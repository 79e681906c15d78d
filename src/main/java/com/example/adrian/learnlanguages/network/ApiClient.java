package com.example.adrian.learnlanguages.network;

import android.content.Context;

import java.util.ArrayList;

/**
 * Makes the app's requests to its web API and can drop the answers of those still pending.
 */
public class ApiClient {

    private Context context;
    private ArrayList<ApiRequestTask> tasks = new ArrayList<>();

    public ApiClient(Context context) {
        this.context = context;
    }

    public synchronized void request(String path, String code, ApiRequestTask.ApiResponseListener listener) {
        ApiRequestTask task = new ApiRequestTask(context);
        task.setListener(listener);
        // Every task stays in the list until cancelRequests, so its answer can still be dropped.
        tasks.add(task);
        task.execute(path, code);
    }

    public synchronized void cancelRequests() {
        for (ApiRequestTask task : tasks) {
            // This only silences the listener. The request thread still runs to its end.
            task.cancel();
        }
        tasks.clear();
    }
}
