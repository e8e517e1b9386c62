/*
 * Defines the binding calls the sports adapter makes on every row view: competition, status, then
 * module, each time a new bind is due.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;

/** A view of the sports page that shows one module of the competition. */
public interface LiveDetailView {

    void setCompetitionData(CompetitionData competitionData);

    void setModuleData(LiveModule module);

    void setStatus(LiveStatus status);
}
