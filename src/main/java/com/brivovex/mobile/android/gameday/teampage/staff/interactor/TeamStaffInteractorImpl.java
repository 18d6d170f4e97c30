/*
 * Loads a team's staff off the main thread and groups it. fetchTeamStaff first cancels any earlier
 * fetch, then subscribes to getTeamStaff on the io scheduler and delivers on the main thread to
 * the listener. getTeamStaff defers a synchronous feed request, sent with the device language and
 * the team id, and hands the JSON to group. Only the latest fetch is held in subscription, and
 * cancel is the one way to drop it.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.interactor;

import android.content.Context;

import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Fetches a team's staff from the team staff feed ("teamstaff") and groups its members: the manager, the
 * coaches and the support staff, each in the feed's order.
 */
public class TeamStaffInteractorImpl implements TeamStaffInteractor {
    private static final String DATA_SOURCE = "teamstaff";

    private final Context context;
    /**
     * The fetch under way; null when there is none or it was cancelled.
     */
    private Subscription subscription;

    public TeamStaffInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void fetchTeamStaff(String teamId, final OnTeamStaffListener listener) {
        // Cancelling first keeps an older, slower fetch from calling its listener after a newer
        // one starts.
        cancel();
        subscription = getTeamStaff(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<TeamStaffType, List<TeamStaff>>>() {
                    // Nothing to do here: the single onNext already carries the whole map.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onTeamStaffError(e);
                    }

                    @Override
                    public void onNext(Map<TeamStaffType, List<TeamStaff>> teamStaffMap) {
                        listener.onTeamStaffLoaded(teamStaffMap);
                    }
                });
    }

    @Override
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Clearing the field makes a second cancel a no-op.
            subscription = null;
        }
    }

    Observable<Map<TeamStaffType, List<TeamStaff>>> getTeamStaff(final String teamId) {
        // defer makes the blocking request run at subscribe time on the io thread, not on the
        // caller's thread when getTeamStaff is called.
        return Observable.defer(new Func0<Observable<Map<TeamStaffType, List<TeamStaff>>>>() {
            @Override
            public Observable<Map<TeamStaffType, List<TeamStaff>>> call() {
                try {
                    // Language code of the configuration locale, sent with the request.
                    String language = context.getResources().getConfiguration().locale.getLanguage();
                    JSONObject json = (JSONObject) AtBatDataRequestBuilder.request(DATA_SOURCE, language)
                            .withUrlParam("teamid", teamId)
                            .fetchSync();
                    return Observable.just(group(json));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        });
    }

    /**
     * A null json or a missing "staff" array gives an empty map. Groups follow enum order, and
     * members keep feed order, e.g. staff [coach A, manager B, coach C] gives {MANAGER: [B],
     * COACH: [A, C]}.
     */
    static Map<TeamStaffType, List<TeamStaff>> group(JSONObject json) {
        Map<TeamStaffType, List<TeamStaff>> teamStaffMap = new LinkedHashMap<>();
        JSONArray staff = json == null ? null : json.optJSONArray("staff");
        List<TeamStaff> members = new ArrayList<>();
        for (int i = 0; staff != null && i < staff.length(); i++) {
            JSONObject member = staff.optJSONObject(i);
            if (member != null) {
                members.add(new TeamStaff(member));
            }
        }
        for (TeamStaffType type : TeamStaffType.values()) {
            List<TeamStaff> group = new ArrayList<>();
            for (TeamStaff member : members) {
                if (member.getType() == type) {
                    group.add(member);
                }
            }
            // Empty groups are left out, so an empty map means no staff is listed, which the
            // presenter shows as no data.
            if (!group.isEmpty()) {
                teamStaffMap.put(type, group);
            }
        }
        return teamStaffMap;
    }
}
