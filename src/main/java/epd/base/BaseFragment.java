package epd.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the platform's pages: inflates LayoutId(), then lets the subclass find its views in
 * onActivityCreated(View, Bundle) and load its content in loadData().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutId(), container, false);
        onActivityCreated(view, savedInstanceState);
        loadData();
        return view;
    }

    protected abstract int LayoutId();

    protected abstract void onActivityCreated(View view, Bundle savedInstanceState);

    protected void loadData() {
    }

    /**
     * The page's URL; empty when the page has none of its own.
     */
    protected String getRequestUrl() {
        return "";
    }
}
