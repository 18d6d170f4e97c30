/*
 * Renders a team logo in each home-screen widget instance. Tapping it opens the scoreboard on
 * large tablets and the team page elsewhere. The team for each widget comes from a preference
 * string: entries joined by ID_SEPARATOR, each holding a widget id, TEAMID_SEPARATOR and a team
 * id. onReceive injects teamHelper and platformChecker before anything else, handles delete and
 * enable itself, and passes other broadcasts to the base class for onUpdate. A widget with no
 * mapping gets team id "0" and an empty layout.
 */
package com.brivovex.mobile.android.gameday.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

public class MLBTeamWidget extends AppWidgetProvider {
	private static final String TAG = "MLBTeamWidget";

	/**
	 * Only the _SM key is read here, by setupWidgets.
	 */
	public static final String KEY_PREFERENCE_TEAMWIDGETIDS_SM = "teamwidgetids_sm";
	public static final String KEY_PREFERENCE_TEAMWIDGETIDS = "teamwidgetids";
	public static final String ID_SEPARATOR = "~~:";
	public static final String TEAMID_SEPARATOR = "_#_";
	public static final String WIDGET_ACTION_TEAM = "com.brivovex.mobile.android.gameday.ShowTeam";
    public static final String EXTRA_TEAM_ID = "teamId";
	public static final String EXTRA_IS_WIDGET = "isWidget";
	public static final String EXTRA_TEAM = "team";

	static Context _context;
	
	String teamcode;
	String teamid;

    @Inject
    TeamHelper teamHelper;

    @Inject
    PlatformChecker platformChecker;
	
	/**
	 * reusable method for setting up the view
	 */
	public static RemoteViews buildView(Context context, String id, TeamHelper helper, PlatformChecker platformChecker){
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mlb_team_widget);
		LogHelper.d(TAG, "buildView: teamid is " + id);
        String teamId = id;
        // Team id "0" marks an unmapped widget; it gets the bare layout with no logo and no tap
        // action.
        if(teamId.equals("0")){
            return views;
        }
        TeamModel model = helper.getTeamModelByTeamId(teamId);
        LogHelper.d(TAG, "team clubid is:  " + model._clubId);

		try {
			// The asset name comes from the model. For example, sports code "abc" and club id "12"
			// give images/logos/logo_widget_abc_12.png. If anything in the try fails, the error is
			// logged and the views are returned as far as they were built.
			Bitmap bmp = getBitmapFromAsset(context, "images/logos/logo_widget_" + model._sportsCode + "_" + model._clubId + ".png");
			views.setImageViewBitmap(R.id.mlbteam_widget_image, bmp);
			// RemoteViews.setContentDescription exists only from API 15.
			if(Build.VERSION.SDK_INT >= 15){
				views.setContentDescription(R.id.mlbteam_widget_imagepane, model._teamShortname);				
			}


            Intent i;
            // A large tablet here means a tablet that is not a seven-inch one.
            if(!platformChecker.isSevenInchTablet() && platformChecker.isTablet()) {
                i = new Intent(context, ScoreboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A data URI that changes with the current time makes each Intent differ under
                // Intent.filterEquals. Without it, PendingIntent.getActivity with request code 0
                // could return an earlier PendingIntent with stale extras.
                i.setData(Uri.withAppendedPath(Uri.parse("something://widget/id/"), String.valueOf(System.currentTimeMillis())));
                i.putExtra("activityID", "scoreboardActivity");
            } else {
                i = new Intent(context, TeamHomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(EXTRA_TEAM, model);
                i.putExtra(EXTRA_IS_WIDGET, true);
                i.setData(Uri.withAppendedPath(Uri.parse("something://widget/id/"), String.valueOf(System.currentTimeMillis())));
                i.putExtra("activityID", model._teamId);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
            views.setOnClickPendingIntent(R.id.mlbteam_widget_imagepane, pendingIntent);
			
		} catch (Exception e) {
			LogHelper.e(TAG, "error getting asset", e);
		}
        
		return views;
		
	}
	
	/**
	 * Reads a file from the app's bundled assets. An IOException for a missing file reaches the
	 * catch in buildView.
	 */
	private static Bitmap getBitmapFromAsset(Context context, String strName)
			throws IOException {
		LogHelper.d(TAG, "trying to get asset for widget");
	    AssetManager assetManager = context.getAssets();

	    InputStream istr = assetManager.open(strName);
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);

	    return bitmap;
	}
	
	
	/**
	 * Looks up every current instance of this provider and rebuilds all of them.
	 */
	public void enable(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] widgetIDs = manager.getAppWidgetIds(new ComponentName(context, MLBTeamWidget.class));
		setupWidgets(context, widgetIDs, manager, teamHelper);
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.d(TAG, "received update intent!!");
        // Must come first so that teamHelper and platformChecker are set before any branch below
        // uses them.
        DaggerInjector.getInstance().getComponent().inject(this);

        String action  = intent.getAction();
		if (action == null) {
			LogHelper.d(TAG, "no action");
		} else {
			LogHelper.d(TAG, "action: " + action);
			if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
                // A delete broadcast carries a single widget id. An invalid id is skipped.
                int appWidgetId = intent.getExtras().getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    onDeleted(context, new int[] { appWidgetId });
					LogHelper.d(TAG, "Widget deleted");
				}
			} else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
				LogHelper.d(TAG, "Widget enabled");
				enable(context);
			} else {
				// Other actions, including updates, go to the base class, which dispatches them to
				// onUpdate.
				super.onReceive(context, intent);
			}
			
		}

	}

	/**
	 * An implementation of the AppWidgetProvider.onUpdate() method which passes the
	 * widget used in this app into the instance's setupWidgets call method
	 *
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		LogHelper.d(TAG, "onUpdate!!");

		// With no ids given, every instance of this provider is updated.
		if (appWidgetIds == null) {
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MLBTeamWidget.class));
		}
		LogHelper.d(TAG, "appWidgetIds.length is " + appWidgetIds.length);
		setupWidgets(context, appWidgetIds, appWidgetManager, teamHelper);
	}
	
	/**
	 * Called on enabled and onUpdate. Sets up a remoteViews and updates all widget views with click and data intents.
	 * 
	 * @param context context
	 * @param appWidgetIds widget ids
	 * @param appWidgetManager widget manager
	 */
	public void setupWidgets(Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager, TeamHelper helper) {
		String widprefs = GamedayApplication.getInstance().getPreference(KEY_PREFERENCE_TEAMWIDGETIDS_SM);
		LogHelper.d(TAG, "widprefs:" + widprefs);
		// An empty preference string leaves all widgets untouched. For example, the string
		// "12_#_147~~:5_#_110" splits into two entries, widget 5 matches "5_#_110" and gets team
		// "110", and the first matching entry wins because of the break.
		if (!"".equals(widprefs)) {
			String byID[] = widprefs.split(ID_SEPARATOR);
			for (int id = 0; id < appWidgetIds.length; id++) {

				String teamId = "0";
				for (int team = 0; team < byID.length; team++) {
					if (byID[team].startsWith(String.valueOf(appWidgetIds[id]))) {
						String byTeam[] = byID[team].split(TEAMID_SEPARATOR);
						// An entry without the team separator leaves the team id at "0".
						if (byTeam.length >= 2) {
							teamId = byTeam[1];
						}
						break;
					}
				}
				// Each widget has its own try, so one failing widget does not stop the others from
				// updating.
				try {
					RemoteViews views = buildView(context, teamId, helper, platformChecker);
					appWidgetManager.updateAppWidget(appWidgetIds[id], views);
				} catch (Exception ex) {
					LogHelper.e(TAG, "error in team widget: ", ex);
				}
			}
		}


	}

}
