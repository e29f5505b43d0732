/*
 * Makes each single tap on a RecyclerView item mark that item completed through
 * LearningProgressManager. attach first saves the module's total, then installs an item touch
 * listener that passes every event to a GestureDetector without consuming it. The detector's tap
 * callback turns the tapped child into an adapter position, asks the ItemIdProvider for that
 * position's id and records it.
 */
package com.zentero.learning_tai.core;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LearningProgressTracker {

    /**
     * Maps an adapter position to an item id; returning null or blank makes the tap record
     * nothing.
     */
    public interface ItemIdProvider {
        String getItemId(int position);
    }

    private LearningProgressTracker() {
    }

    public static void attach(
            RecyclerView recyclerView,
            LearningProgressManager progressManager,
            String moduleName,
            String lessonTitle,
            String activityClassName,
            int totalItems,
            ItemIdProvider itemIdProvider
    ) {
        progressManager.setModuleTotalItems(moduleName, totalItems);

        GestureDetector gestureDetector = new GestureDetector(
                recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    // Returning true from onDown lets the detector keep tracking the gesture, so
                    // onSingleTapUp can fire.
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                        if (childView == null) {
                            return false;
                        }

                        int position = recyclerView.getChildAdapterPosition(childView);

                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }

                        String itemId = itemIdProvider.getItemId(position);

                        if (itemId == null || itemId.trim().isEmpty()) {
                            return false;
                        }

                        progressManager.markItemCompleted(
                                moduleName,
                                itemId,
                                lessonTitle,
                                activityClassName,
                                totalItems
                        );

                        // The result of markItemCompleted is not used; tapping an already
                        // completed item changes only the last module, title and activity.
                        return false;
                    }
                }
        );

        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(
                    RecyclerView rv,
                    MotionEvent e
            ) {
                // Returning false never intercepts, so scrolling and the items' own click handling
                // still receive every event.
                gestureDetector.onTouchEvent(e);
                return false;
            }
        });
    }
}
