// Stand-in for the support library's MediaRouteButton (mediarouter-v7 is not served): the cast button.
// A click lists the routes that match its selector and selects the one picked, or, while such a route is
// selected, offers to go back to the device's own route.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteButton extends View {
    private MediaRouteSelector selector = new MediaRouteSelector.Builder().build();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        this.selector = selector;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return showDialog() || handled;
    }

    /**
     * Unlike the support library's button, which shows its chooser or controller dialog fragment
     * and returns false while detached from a window, this stub shows a plain AlertDialog with
     * fixed English text and always returns true.
     */
    public boolean showDialog() {
        final MediaRouter router = MediaRouter.getInstance(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        MediaRouter.RouteInfo selected = router.getSelectedRoute();
        if (selected != router.getDefaultRoute() && selected.matchesSelector(selector)) {
            builder.setTitle(selected.getName());
            builder.setPositiveButton("Stop casting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    router.selectRoute(router.getDefaultRoute());
                }
            });
        } else {
            final List<MediaRouter.RouteInfo> choices = new ArrayList<MediaRouter.RouteInfo>();
            for (MediaRouter.RouteInfo route : router.getRoutes()) {
                if (route.matchesSelector(selector)) {
                    choices.add(route);
                }
            }
            builder.setTitle("Cast to");
            if (choices.isEmpty()) {
                builder.setMessage("No devices found");
            } else {
                CharSequence[] names = new CharSequence[choices.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = choices.get(i).getName();
                }
                builder.setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        router.selectRoute(choices.get(which));
                    }
                });
            }
        }
        builder.show();
        return true;
    }
}
