/*
 * Loads the user centre on every resume. load starts a LoadTask thread, which fetches the page's
 * template blocks through loadBlocks and asks UserCenterLoader for each block's cards. The task
 * then runs itself again on the UI thread to hand the cards to onCardsLoaded. Each load carries a
 * number from loadId, and only the newest load's cards replace the adapter's contents, so a slow
 * older load cannot overwrite a newer one. CardAdapter draws the login card and the local cards
 * with their entries, and sends taps to the login or profile page or to ClickHandler.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.BaseModel;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.data.model.template.TemplateBlock;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.template.container.TemplatePageParser;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.usercenter.data.ClickHandler;
import com.zalnera.androidphone.ui.usercenter.data.UserCenterLoader;
import com.zalnera.androidphone.ui.usercenter.template.LoginCardData;
import com.zalnera.androidphone.ui.usercenter.template.UserCenterItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user tab: the user centre's page (its blocks: the login card, then the local cards of
 * recent plays, history and favourites), each block's cards made by UserCenterLoader off the UI
 * thread, shown as a list and read again whenever the tab comes back (the login may have
 * changed). Without the page only the login card shows.
 */
public class UserCenterFragment extends Fragment {
    /**
     * The location the CMS module request asks for; it is URL-encoded into the query.
     */
    static final String LOCATION = "app://aph.video.example/v4/usercenter";
    static final String LOGIN_BLOCK = "t_usercenter_login";
    /**
     * Every block whose template id starts with this prefix is loaded as this one kind.
     */
    static final String LOCAL_BLOCK = "t_usercenter_local";
    /** The statistics code of what the user centre opens. */
    static final int VIEW_FROM = 5;

    /**
     * Inflated once and kept across onCreateView calls, so the list and its adapter survive when
     * the fragment's view is recreated.
     */
    View rootView;
    ListView listView;
    View loadingView;
    final CardAdapter adapter = new CardAdapter(this);
    /**
     * Touched only on the UI thread: load increments it and onCardsLoaded compares against it.
     */
    private int loadId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and wires the list. Later calls reuse the kept
        // view, which still shows the last cards until the next load delivers.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_center_fragment, null);
            TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
            titleBar.setBackViewVisibility(View.GONE);
            titleBar.setText(R.string.tab_user);
            listView = (ListView) rootView.findViewById(R.id.user_center_list);
            loadingView = rootView.findViewById(R.id.category_loading);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
        }
        // The kept view may still sit in the previous container. Android refuses to add a view
        // that already has a parent, so it is detached before being returned.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a login, a logout or new history since the tab was
        // last shown.
        load();
    }

    final void load() {
        Activity activity = getActivity();
        if (activity != null) {
            // Each load gets the next number and runs on its own plain thread. It holds the
            // application context rather than the activity. If a second resume comes while the
            // first load still runs, the new load gets id 2, and load 1's result is dropped when
            // it arrives.
            new Thread(new LoadTask(this, activity.getApplicationContext(), ++loadId)).start();
        }
    }

    final void onCardsLoaded(int id, List<BaseModel> cards) {
        // Drops the result of any older load, and any result arriving after the activity is gone
        // or finishing.
        if (id != loadId || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Hidden when the first result is delivered, and it stays hidden on later reloads.
        loadingView.setVisibility(View.GONE);
        adapter.setCards(cards);
    }

    /** The page's blocks, or only the login block when the page cannot be had. */
    static List<TemplateBlock> loadBlocks(Context context) {
        // Filled in page order; an empty list after the request means the page could not be had.
        List<TemplateBlock> blocks = new ArrayList<TemplateBlock>();
        try {
            // Builds the CMS query from the module base URL, the release channel and the encoded
            // location. The checked encoding exception is caught together with network and parse
            // errors.
            String url = DataCommon.getCMSModuleUrl(context) + "&channel=" + DataService.getReleaseChannel()
                    + "&location=" + URLEncoder.encode(LOCATION, "UTF-8");
            BaseLocalModel answer = HttpUtils.httpGets(url, null);
            if (answer != null && answer.getData() != null) {
                // Every parsed module becomes one block in page order, keeping its template and
                // module ids. Only ModuleData carries items into its block; other modules give a
                // block with no items.
                for (TemplateData module : TemplatePageParser.parse(answer.getData())) {
                    TemplateBlock block = new TemplateBlock();
                    block.templateId = module.templateId;
                    block.moduleId = module.moduleId;
                    if (module instanceof ModuleData) {
                        block.items.addAll(((ModuleData) module).items);
                    }
                    blocks.add(block);
                }
            }
        } catch (Exception e) {
            LogUtils.error("user centre page: " + e);
        }
        // A failed or empty answer leaves only the login block, so the login card can still be
        // built when the page is missing.
        if (blocks.isEmpty()) {
            TemplateBlock login = new TemplateBlock();
            login.templateId = LOGIN_BLOCK;
            blocks.add(login);
        }
        return blocks;
    }

    /** Reads the page and makes its cards, then hands them to the fragment on the UI thread. */
    static final class LoadTask implements Runnable {
        /**
         * The task keeps the fragment to deliver the cards and to find its activity when the work
         * is done.
         */
        final UserCenterFragment fragment;
        final Context context;
        final int id;
        /**
         * Null on the first run. It is set once the cards are made, and that marks the second run
         * on the UI thread.
         */
        List<BaseModel> cards;

        LoadTask(UserCenterFragment fragment, Context context, int id) {
            this.fragment = fragment;
            this.context = context;
            this.id = id;
        }

        @Override
        public void run() {
            // This is the second run, on the UI thread through runOnUiThread; it only hands over
            // the cards.
            if (cards != null) {
                fragment.onCardsLoaded(id, cards);
                return;
            }
            List<BaseModel> list = new ArrayList<BaseModel>();
            for (TemplateBlock block : loadBlocks(context)) {
                // A block id such as t_usercenter_local2 is loaded under t_usercenter_local. A
                // null template id is passed on as null.
                String name = block.templateId != null && block.templateId.startsWith(LOCAL_BLOCK) ? LOCAL_BLOCK : block.templateId;
                // The loader also gets the block, so it can use the block's ids and items. A null
                // result adds nothing.
                List<? extends BaseModel> made = UserCenterLoader.getInstance().loadCards(context, name, block);
                if (made != null) {
                    list.addAll(made);
                }
            }
            // Stored before the task is posted, so the UI-thread run sees the finished list.
            cards = list;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // If the fragment has lost its activity by now, the cards are never delivered, and
                // the next resume loads again.
                activity.runOnUiThread(this);
            }
        }
    }

    /**
     * The cards: the login card (who is signed in, or a call to log in; points, messages,
     * tickets) and the local cards with their entries. A tap on the login card opens the login or
     * the profile; a tap on an entry opens it as its kind says.
     */
    static final class CardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
        final UserCenterFragment fragment;
        /**
         * Owned by the adapter and replaced only through setCards on the UI thread.
         */
        final ArrayList<BaseModel> cards = new ArrayList<BaseModel>();

        CardAdapter(UserCenterFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Replaces all the cards at once and redraws the list.
         */
        void setCards(List<BaseModel> list) {
            cards.clear();
            cards.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public BaseModel getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // There are two row layouts, login and card, so a recycled view is only handed back
            // for its own kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the login card. Every other card is treated as a UserCenterItem.
            return cards.get(position) instanceof LoginCardData ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater comes from the list's context, so rows use the hosting activity's
            // theme.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            BaseModel card = cards.get(position);
            if (card instanceof LoginCardData) {
                // The list recycles views by view type, so a convertView here is already the login
                // layout.
                View view = convertView != null ? convertView : inflater.inflate(R.layout.user_center_login_card, parent, false);
                bindLogin(view, (LoginCardData) card);
                return view;
            }
            View view = convertView != null ? convertView : inflater.inflate(R.layout.user_center_card, parent, false);
            bindCard(view, inflater, (UserCenterItem) card);
            return view;
        }

        /**
         * Signed in, it shows the nickname, the points, message and ticket counts, and the avatar;
         * an empty nickname shows a generic signed-in text. Signed out, it shows the login text
         * and the app logo and hides the info line.
         */
        private void bindLogin(View view, LoginCardData data) {
            Context context = view.getContext();
            TextView name = (TextView) view.findViewById(R.id.user_center_name);
            TextView info = (TextView) view.findViewById(R.id.user_center_info);
            AsyncImageView avatar = (AsyncImageView) view.findViewById(R.id.user_center_avatar);
            if (data.isLogin()) {
                name.setText(TextUtils.isEmpty(data.nickname) ? context.getString(R.string.user_signed_in) : data.nickname);
                // The user_info string takes points, messages and tickets, in that order.
                info.setText(context.getString(R.string.user_info, data.points, data.messageCount, data.ticketCount));
                info.setVisibility(View.VISIBLE);
                avatar.setCircleImageUrl(data.avatarUrl);
            } else {
                name.setText(R.string.login);
                info.setVisibility(View.GONE);
                avatar.setImageResource(R.drawable.logo);
            }
        }

        private void bindCard(View view, LayoutInflater inflater, UserCenterItem card) {
            ((TextView) view.findViewById(R.id.user_center_card_title)).setText(card.title);
            LinearLayout entries = (LinearLayout) view.findViewById(R.id.user_center_card_entries);
            // Entry rows are rebuilt on every bind, because a recycled card view still holds the
            // previous card's rows.
            entries.removeAllViews();
            // Data that is not a List counts as no entries, which shows the empty view.
            List<?> list = card.data instanceof List ? (List<?>) card.data : new ArrayList<Object>();
            for (Object o : list) {
                // Every element of the list must be a UserCenterItem; anything else throws here.
                UserCenterItem entry = (UserCenterItem) o;
                View row = inflater.inflate(R.layout.user_center_entry, entries, false);
                ((TextView) row.findViewById(R.id.user_center_entry_title)).setText(entry.title);
                ((TextView) row.findViewById(R.id.user_center_entry_subtitle)).setText(entry.subTitle);
                // The entry travels on the row's tag, so the shared click listener knows which
                // entry was tapped.
                row.setTag(entry);
                row.setOnClickListener(this);
                entries.addView(row);
            }
            // The empty view shows only when the card has no entries.
            view.findViewById(R.id.user_center_card_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the login card reacts to list item taps; local cards react through their entry
            // rows.
            BaseModel card = cards.get(position);
            Activity activity = fragment.getActivity();
            if (activity == null || !(card instanceof LoginCardData)) {
                return;
            }
            // Signed in opens the profile page; signed out opens the login page.
            Class<?> target = ((LoginCardData) card).isLogin() ? PersonalDetailActivity.class : LoginActivity.class;
            activity.startActivity(new Intent(activity, target));
        }

        /** An entry of a local card, opened by its kind. */
        @Override
        public void onClick(View v) {
            UserCenterItem entry = (UserCenterItem) v.getTag();
            Activity activity = fragment.getActivity();
            // Without an activity the fragment is detached and nothing can be started; a row
            // without a tag is ignored.
            if (activity == null || entry == null) {
                return;
            }
            // The entry's type picks the ClickHandler call, and VIEW_FROM is passed to the calls
            // that take a source code.
            switch (entry.type) {
                case 101:
                case 102:
                    ClickHandler.openDownloadList(entry, activity);
                    break;
                case 103:
                    ClickHandler.openDownloadedVideo(entry, activity, VIEW_FROM);
                    break;
                case 104:
                    ClickHandler.openDownloadFolder(entry, activity);
                    break;
                case 105:
                case 106:
                    ClickHandler.openHistoryItem(entry, activity);
                    break;
                case 3:
                    ClickHandler.openVideoItem(entry, activity, VIEW_FROM);
                    break;
                case 4:
                    ClickHandler.openLiveItem(entry, activity, VIEW_FROM);
                    break;
                default:
                    // An unknown type is only logged, so a tap on that entry does nothing.
                    LogUtils.error("user centre entry of unknown kind " + entry.type);
                    break;
            }
        }
    }
}
