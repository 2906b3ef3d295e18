package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as one of the SDK's ad widgets (the widgets named it S1View..S14View). */
public interface S1View {
}
