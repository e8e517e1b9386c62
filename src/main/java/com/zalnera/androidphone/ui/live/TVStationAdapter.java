/*
 * Backs an ExpandableListView with the slot list plus one trailing comments group, so n slots give
 * n + 1 groups. Group views are chosen by the slot's class, and only day schedules and the
 * comments group have children. Each row bind attaches a click listener that carries the row's
 * data to StationItemListener. Reminder state is read from LiveReservationDatabase every time a
 * reminder or programme row is drawn, so a new booking shows on the next redraw.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.DaySchedule;
import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.live.item.AlarmItem;
import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ProgramItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;
import com.zalnera.androidphone.ui.live.item.StationItem;
import com.zalnera.androidphone.ui.live.item.VideoInfoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The live detail's list: one group per slot item (a bare StationItem shows nothing), then the
 * comments' group. A day's schedule lists its programmes as children (on air, or to book a
 * reminder for), the comments' group its comments.
 */
class TVStationAdapter extends BaseExpandableListAdapter {
    /**
     * The format of the "day time" text built by joining a schedule's date and a section's start
     * time with a space.
     */
    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Group view types running from 0 to 6, a range that getGroupTypeCount must cover because the
     * list recycles views per type.
     */
    static final int TYPE_EMPTY = 0, TYPE_VIDEO = 1, TYPE_DAY = 2, TYPE_ALARM = 3, TYPE_GALLERY = 4,
            TYPE_REPLAY = 5, TYPE_COMMENTS = 6;

    private final Context context;
    /**
     * Stored as given, so later changes to this list show on the next notifyDataSetChanged.
     */
    private final List<StationItem> items;
    private final StationItemListener listener;
    /**
     * The comments group's children in display order: local comments first, the others in arrival
     * order.
     */
    private final List<Comment> comments = new ArrayList<Comment>();
    private final LiveReservationDatabase reserveStore;

    TVStationAdapter(Context context, List<StationItem> items, StationItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Opened once per adapter and queried on every reminder and programme row bind.
        this.reserveStore = new LiveReservationDatabase(context);
    }

    /** Adds the comment, or puts it in place of the one with its id; null clears the comments. */
    void updateComment(Comment comment) {
        if (comment == null) {
            comments.clear();
        } else {
            // indexOf never matches a null id, so a comment without an id is always added, never
            // replaced.
            int index = indexOf(comment);
            if (index >= 0) {
                comments.set(index, comment);
            } else if (comment.isLocal()) {
                comments.add(0, comment);
            } else {
                comments.add(comment);
            }
        }
        notifyDataSetChanged();
    }

    private int indexOf(Comment comment) {
        if (comment.getId() == null) {
            return -1;
        }
        for (int i = 0; i < comments.size(); i++) {
            if (comment.getId().equals(comments.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        // The extra group holds the comments: for example, six slots give groups 0 to 5 for the
        // slots and group 6 for the comments.
        return items.size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < items.size() ? items.get(groupPosition) : comments;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return 7;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition >= items.size()) {
            return TYPE_COMMENTS;
        }
        StationItem item = items.get(groupPosition);
        if (item instanceof VideoInfoItem) {
            return TYPE_VIDEO;
        } else if (item instanceof ProgramItem) {
            return TYPE_DAY;
        } else if (item instanceof AlarmItem) {
            return TYPE_ALARM;
        } else if (item instanceof GalleryItem) {
            return TYPE_GALLERY;
        } else if (item instanceof ReplayItem) {
            return TYPE_REPLAY;
        }
        // A bare StationItem, or any unlisted subclass such as ExtraItem, gets the empty type.
        return TYPE_EMPTY;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only days and the comments have children; every other slot is a header row on its own.
        int type = getGroupType(groupPosition);
        if (type == TYPE_COMMENTS) {
            return comments.size();
        } else if (type == TYPE_DAY) {
            List<ScheduleSection> sections = ((ProgramItem) items.get(groupPosition)).getSchedule().getSections();
            // A day whose section list is null shows no children.
            return sections == null ? 0 : sections.size();
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (getGroupType(groupPosition) == TYPE_COMMENTS) {
            return comments.get(childPosition);
        }
        // Only reached for a day group, since no other slot reports any children.
        return ((ProgramItem) items.get(groupPosition)).getSchedule().getSections().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildTypeCount() {
        // Child type 0 is a programme row and type 1 a comment row, each with its own layout.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getGroupType(groupPosition) == TYPE_COMMENTS ? 1 : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        // An empty slot still needs a view, so it gets one of zero height that takes no space.
        if (type == TYPE_EMPTY) {
            View view = convertView != null ? convertView : new View(context);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            return view;
        }
        if (type == TYPE_VIDEO) {
            View view = convertView != null ? convertView : View.inflate(context, R.layout.live_station_video, null);
            VideoInfoItem item = (VideoInfoItem) items.get(groupPosition);
            ((AsyncImageView) view.findViewById(R.id.image)).setImageUrl(item.getVideo().getImgUrl(), R.drawable.bg_gray);
            ((TextView) view.findViewById(R.id.title)).setText(item.getVideo().getTitle());
            return view;
        }
        View view = convertView != null ? convertView : View.inflate(context, R.layout.live_station_row, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        TextView state = (TextView) view.findViewById(R.id.state);
        // setOnClickListener(null) still leaves a view clickable, so clickability is turned off
        // afterwards. Otherwise the header would take the tap the list uses to expand the group.
        // Only the gallery, replay and reminder rows attach a listener again.
        view.setOnClickListener(null);
        view.setClickable(false);
        // Recycled views keep the text of the row they last showed, so state and subtitle are
        // cleared first.
        state.setText("");
        subtitle.setText("");
        if (type == TYPE_DAY) {
            String date = ((ProgramItem) items.get(groupPosition)).getSchedule().getDate();
            title.setText(date);
            // Any date other than today's, null included, is labelled tomorrow.
            subtitle.setText(date != null && date.equals(DateUtils.dateToString(new Date(), "yyyy-MM-dd"))
                    ? R.string.live_today : R.string.live_tomorrow);
        } else if (type == TYPE_ALARM) {
            bindAlarm(view, (AlarmItem) items.get(groupPosition), title, subtitle, state);
        } else if (type == TYPE_GALLERY) {
            final GalleryItem item = (GalleryItem) items.get(groupPosition);
            title.setText(R.string.live_gallery);
            // The count shown is gallerySize, not the size of the video list.
            subtitle.setText(context.getString(R.string.live_gallery_count, item.getGallerySize()));
            view.setOnClickListener(new StationRowClickListener(listener, item));
        } else if (type == TYPE_REPLAY) {
            ReplayItem item = (ReplayItem) items.get(groupPosition);
            title.setText(R.string.live_replay);
            subtitle.setText(item.getProgram() == null ? null : item.getProgram().getTitle());
            view.setOnClickListener(new StationRowClickListener(listener, item));
        } else {
            // The last branch draws the comments header, which counts the comments held right now.
            title.setText(context.getString(R.string.live_comments, comments.size()));
        }
        return view;
    }

    /** The reminder row names the next programme and whether a reminder is booked for it. */
    private void bindAlarm(View view, AlarmItem item, TextView title, TextView subtitle, TextView state) {
        title.setText(R.string.live_alarm);
        Object[] next = findNextSection();
        if (next == null) {
            subtitle.setText(R.string.live_alarm_none);
            // With nothing upcoming, a tap still reaches the listener, with a null programme and
            // section.
            view.setOnClickListener(new StationRowClickListener(listener, item, null, null));
            return;
        }
        // next[0] is the day's ProgramItem and next[1] its section, as findNextSection builds
        // them.
        ProgramItem program = (ProgramItem) next[0];
        ScheduleSection section = (ScheduleSection) next[1];
        subtitle.setText(section.getStartTime() + " " + section.getTitle());
        // The item's state is refreshed from the reservation store on every bind, so the listener
        // sees the state that was last drawn.
        item.setState(isReserved(program, section) ? 1 : 0);
        state.setText(item.getState() == 1 ? R.string.live_reserved : R.string.live_reserve);
        view.setOnClickListener(new StationRowClickListener(listener, item, program, section));
    }

    /** The first programme of the schedule slots that has not begun, with its day; or null. */
    Object[] findNextSection() {
        // Walks the slots in list order and each day's sections in order, returning the first
        // start after now. Example: at 20:00, with today's sections at 08:00 and 19:30 and
        // tomorrow's at 07:00, both of today's are past and tomorrow's 07:00 is returned. A start
        // that does not parse, or one exactly at now, is skipped.
        Date now = new Date();
        for (StationItem item : items) {
            if (item instanceof ProgramItem) {
                DaySchedule day = ((ProgramItem) item).getSchedule();
                if (day.getSections() == null) {
                    continue;
                }
                for (ScheduleSection section : day.getSections()) {
                    Date start = ParseUtil.parseDate(day.getDate() + " " + section.getStartTime(), PATTERN);
                    if (start != null && start.after(now)) {
                        return new Object[] {item, section};
                    }
                }
            }
        }
        return null;
    }

    boolean isReserved(ProgramItem program, ScheduleSection section) {
        // Keyed by the channel id as text and by the "day time" text, the same text that
        // findNextSection parses.
        return reserveStore.isReserved(String.valueOf(program.getChannelId()),
                program.getSchedule().getDate() + " " + section.getStartTime());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (getGroupType(groupPosition) == TYPE_COMMENTS) {
            View view = convertView != null ? convertView : View.inflate(context, R.layout.live_station_comment, null);
            Comment comment = comments.get(childPosition);
            // With no user, the reply username is shown; otherwise the nickname, or the username
            // when the nickname is null.
            String name = comment.getUser() == null ? comment.getReplyUsername()
                    : comment.getUser().getNickName() != null ? comment.getUser().getNickName()
                    : comment.getUser().getUsername();
            ((TextView) view.findViewById(R.id.name)).setText(name);
            ((TextView) view.findViewById(R.id.content)).setText(comment.getContent());
            return view;
        }
        View view = convertView != null ? convertView : View.inflate(context, R.layout.live_station_row, null);
        ProgramItem program = (ProgramItem) items.get(groupPosition);
        ScheduleSection section = program.getSchedule().getSections().get(childPosition);
        ((TextView) view.findViewById(R.id.title)).setText(section.getTitle());
        ((TextView) view.findViewById(R.id.subtitle)).setText(section.getStartTime());
        TextView state = (TextView) view.findViewById(R.id.state);
        // The trailing space makes the joined text read "day time", as PATTERN expects.
        String day = program.getSchedule().getDate() + " ";
        Date start = ParseUtil.parseDate(day + section.getStartTime(), PATTERN);
        Date now = new Date();
        // A programme whose start is at or before now is on air. One still to come, or whose start
        // does not parse, shows its reminder state instead. Example: at 20:00 a 19:30 start shows
        // on air, while a 21:00 start shows reserve or reserved.
        if (start != null && !start.after(now)) {
            state.setText(R.string.live_on_air);
        } else {
            state.setText(isReserved(program, section) ? R.string.live_reserved : R.string.live_reserve);
        }
        // Every programme row is tappable, on air or not; the listener decides what a tap does.
        view.setOnClickListener(new SectionClickListener(listener, program, section));
        return view;
    }
}
