package com.vivo.mobilead.unified.base.interaction;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a slide over the ad's view: the points of one touch, their distance from the first, and
 * a slide longer than the minimum handed to the action handler as a gesture.
 */
public class GestureHelper implements View.OnTouchListener {

    private final ViewBase owner;
    private final View view;
    private final AdModel adModel;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDL;
    private String action;
    private int interactType;
    private float minDistance;
    private ActionHandler actionHandler;

    public GestureHelper(ViewBase owner, View view, AdModel adModel) {
        this.owner = owner;
        this.view = view;
        this.adModel = adModel;
    }

    public void setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The distance from the first point of the touch to its last. */
    public double computeValue() {
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    public boolean isValid(double value) {
        return value > 0 && value >= minDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        addPoint(point);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double value = computeValue();
            if (isValid(value) && actionHandler != null) {
                int direction = interactType == 1 || interactType == 2 ? 1 : -1;
                actionHandler.handleGesture(owner, autoDL, action, direction, value, (int) event.getRawX(),
                        (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                return true;
            }
        }
        return false;
    }
}
