/*
 * Binds the print dialog layout, a LinearLayout root holding one web view, to a typed field.
 * inflate expands the layout, optionally adds it to parent and passes it to bind. bind looks the
 * web view up by id and throws NullPointerException naming that id if it is absent.
 */
package com.norrivia.medmega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivia.medmega.R;

public final class PrintDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final WebView webviewPrintDialog;

    private PrintDialogBinding(LinearLayout rootView, WebView webviewPrintDialog) {
        this.rootView = rootView;
        this.webviewPrintDialog = webviewPrintDialog;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static PrintDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PrintDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps root as the layout's own root, which bind casts to
        // LinearLayout; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.print_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrintDialogBinding bind(View rootView) {
        WebView webviewPrintDialog = (WebView) ViewBindings.findChildViewById(rootView, R.id.webviewPrintDialog);
        if (webviewPrintDialog == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.webviewPrintDialog)));
        }
        return new PrintDialogBinding((LinearLayout) rootView, webviewPrintDialog);
    }
}
