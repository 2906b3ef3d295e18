package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * The reward video's template view, with the template engine's context that made it (and its
 * events). The template's name is hidden and the engine is a stand-in, so nothing is parsed into
 * it: its virtual root is an empty view.
 */
public class AdContainer {

    private final VafContext vafContext;
    private final View view;

    public AdContainer(Context context) {
        vafContext = new VafContext(context);
        view = new TemplateView(context, new ViewBase(vafContext, new ViewCache()) {
        });
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** Takes the view off its parent. */
    public void destroy() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The template's native view holding its virtual root. */
    private static final class TemplateView extends FrameLayout implements IContainer {

        private final ViewBase root;

        TemplateView(Context context, ViewBase root) {
            super(context);
            this.root = root;
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }
}
