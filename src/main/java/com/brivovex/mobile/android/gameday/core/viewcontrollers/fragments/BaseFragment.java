package com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

/**
 * Base of the app's fragments: injected from the Dagger graph when attached, with a handler on the main thread
 * and a way to show short messages.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The simple name of the runtime subclass, not of this class.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread built the
     * fragment.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Injects the fragment's members from the Dagger graph; called when the fragment is attached.
     */
    public abstract void injectDaggerMembers();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so injected members are set before onCreate.
        injectDaggerMembers();
    }

    /**
     * @return the application's Dagger component
     */
    protected ApplicationComponent getInjectorComponent() {
        // The component shared by the whole application, from the DaggerInjector singleton.
        return DaggerInjector.getInstance().getComponent();
    }

    /**
     * Shows a message at the bottom of the fragment's view.
     */
    protected void showSnackbar(String message) {
        View view = getView();
        // getView is null before onCreateView and after onDestroyView; the message is then
        // dropped.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
