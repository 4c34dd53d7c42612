/*
 * Binds the browser layout, a swipe-refresh root holding a camera preview and a web view, to typed
 * fields. inflate expands the layout, optionally adds it to parent, then calls bind, which finds
 * both children by id. If either child is missing, bind throws NullPointerException naming its id.
 */
package com.norrivia.medmega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.camera.view.PreviewView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivia.medmega.R;

public final class BrowserBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    public final PreviewView viewFinder;
    public final WebView wvBrowser;

    private BrowserBinding(SwipeRefreshLayout rootView, PreviewView viewFinder, WebView wvBrowser) {
        this.rootView = rootView;
        this.viewFinder = viewFinder;
        this.wvBrowser = wvBrowser;
    }

    @Override // androidx.viewbinding.ViewBinding
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static BrowserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView hands bind the layout's own root, not the
        // parent; attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BrowserBinding bind(View rootView) {
        // id is reassigned before each lookup so the error message names the first missing view.
        int id = R.id.viewFinder;
        PreviewView viewFinder = (PreviewView) ViewBindings.findChildViewById(rootView, id);
        if (viewFinder != null) {
            id = R.id.wvBrowser;
            WebView wvBrowser = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (wvBrowser != null) {
                // The cast assumes the layout root is a SwipeRefreshLayout.
                return new BrowserBinding((SwipeRefreshLayout) rootView, viewFinder, wvBrowser);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
