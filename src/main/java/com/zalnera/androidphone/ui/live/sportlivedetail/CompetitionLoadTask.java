/*
 * Loads a competition's modules off the main thread and applies them to the owning fragment,
 * reading and writing its package-private fields directly. doInBackground delegates to
 * loadInBackground, which asks the fragment's data manager for the first id passed to execute, and
 * onPostExecute hands the map to applyResult on the main thread. applyResult picks a bind method
 * by the status the manager reports, copies the modules into dataMap, registers push and refreshes
 * the list; a null or empty map shows the load-failure view instead. Both paths clear starting and
 * refreshing so the fragment's loadData can run again.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Map;

class CompetitionLoadTask extends AsyncTask<Long,Void,Map<String,LiveModule>> {
    final SportsLiveDetailFragment fragment;

    CompetitionLoadTask(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null without loading when the task was already cancelled (loadData cancels the
     * previous task before creating a new one) or when no id was passed; only params[0] is used.
     */
    protected Map<String,LiveModule> loadInBackground(Long... params) {
        Map<String,LiveModule> map=null;
        if(!isCancelled()){
            if(params!=null&&params.length>0){
                map=fragment.dataManager.load(params[0]);
            }
        }
        return map;
    }

    protected void applyResult(Map<String,LiveModule> map){
        // Does nothing once onDestroy has set destroyed, so a load finishing after teardown leaves
        // the views alone.
        if(!fragment.destroyed){
            if(map!=null&&map.size()!=0){
                // Status is read from the manager after the load, so the bind choice below and
                // refreshViews' adapter.setStatus both follow this response.
                fragment.status=fragment.dataManager.getStatus();

                if(fragment.status== LiveStatus.STATUS_BEFORE){
                    fragment.bindBeforeData(map);
                } else if(fragment.status== LiveStatus.STATUS_PLAYING){
                    fragment.bindPlayingData(map);
                } else if(fragment.status== LiveStatus.STATUS_AFTER){
                    fragment.bindAfterData(map);
                }

                // channelKey was just set by the bind method above, so danmu is loaded for the key
                // that matches the chosen state.
                fragment.loadDanmu(fragment.getChannelKey());

                fragment.dataMap.putAll(map);
                // t_mask is only handed to the mask view by the bind methods; dropping it from
                // dataMap keeps it out of the module list given to the adapter.
                fragment.dataMap.remove("t_mask");
                // Push is registered only after a successful load; onStart likewise registers only
                // when dataLoaded is already true.
                fragment.registerPush();

                fragment.refreshViews();
                // From here on TopicMessageHandler refreshes the views itself when a topic list
                // arrives.
                fragment.dataLoaded=true;

                if(fragment.refreshing)
                    fragment.listView.stopRefresh();

                // Clearing starting lets the next loadData or refreshIfNeeded call begin a new
                // load.
                fragment.starting=false;
                fragment.refreshing=false;
                fragment.loadingView.setVisibility(View.GONE);

                fragment.enableHalfFullButton();
            } else {
                if(fragment.refreshing)
                    fragment.listView.stopRefresh();

                fragment.starting=false;
                fragment.refreshing=false;
                fragment.loadingView.setVisibility(View.GONE);
                // The empty view doubles as a retry button (RetryClickListener), so a failed load
                // can be started again by tapping it.
                fragment.emptyView.setVisibility(View.VISIBLE);
                ((TextView)fragment.emptyView.findViewById(R.id.text)).setText(R.string.detail_load_fail);
            }
        }
    }

    @Override
    protected Map<String, LiveModule> doInBackground(Long... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Map<String,LiveModule> map) {
        applyResult(map);
    }
}
