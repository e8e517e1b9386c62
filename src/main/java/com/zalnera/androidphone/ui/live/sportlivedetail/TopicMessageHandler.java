/*
 * Main-thread handler that receives topic lists and drives the fragment's two-minute topic poll.
 * Messages 1 or 2 with a non-empty list in obj are stored as a t_topic TopicGroupModule in
 * dataMap; views refresh only after the main load. Message 3 re-queries topics and reschedules
 * itself, so polling runs from onStart until onStop removes it.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.os.Handler;
import android.os.Message;

import com.zalnera.androidphone.ui.live.sportlivedetail.api.TopicVoter;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicGroupModule;

import java.util.List;

class TopicMessageHandler extends Handler{
    final SportsLiveDetailFragment fragment;

    TopicMessageHandler(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1||msg.what==2){
            List list = (List)msg.obj;
            if(list != null && list.size() > 0){
                TopicGroupModule groupModule = new TopicGroupModule();
                groupModule.topics = list;
                groupModule.template = "t_topic";
                fragment.dataMap.put(groupModule.template, groupModule);

                // Before the main load finishes, the group stays in dataMap and is shown by
                // applyResult's refreshViews.
                if(fragment.dataLoaded){
                    fragment.refreshViews();
                }
            }
        } else if(msg.what==3){
            TopicVoter.queryTopics(fragment.competitionId, 2,fragment.refreshHandler);
            fragment.refreshHandler.sendEmptyMessageDelayed(3, 120 * 1000);
        }
    }
}
