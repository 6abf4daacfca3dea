// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// a stack of cards the user drags off sideways, right to swipe a card in (like), left to swipe it
// out (pass). Each card is an app object (the resolver) shown through its generated
// Card$SwipeViewBinder. The calls the app makes under short names whose library names are not
// known keep those names: j, k, l, n, q.
package com.mindorks.placeholderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.listeners.ItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class SwipePlaceHolderView extends FrameLayout {

    /** The frame a card's layout is inflated into; the top one follows the user's drag. */
    public static class FrameView extends FrameLayout {
        private final SwipePlaceHolderView stack;
        private final int touchSlop;
        private float downX;
        private float downY;
        View swipeInMsgView;
        View swipeOutMsgView;

        FrameView(SwipePlaceHolderView stack) {
            super(stack.getContext());
            this.stack = stack;
            touchSlop = ViewConfiguration.get(stack.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!stack.isTop(this)) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
            }
            // A tap stays with the card's own views; a sideways move takes the card.
            return event.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.abs(event.getRawX() - downX) > touchSlop;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!stack.isTop(this)) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    stack.onDrag(this, event.getRawX() - downX, event.getRawY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                    stack.onRelease(this, event.getRawX() - downX);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    stack.onRelease(this, 0);
                    return true;
                default:
                    return true;
            }
        }
    }

    /** Behaviour settings the builder writes. */
    public static class SwipeOption {
        boolean undoEnabled;
        float widthSwipeDistFactor = 3f;
        // Kept as set; this stack swipes sideways only.
        float heightSwipeDistFactor = 3f;
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_IN = 1;
    private static final int STATE_OUT = 2;

    private final List<SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor>> binders = new ArrayList<>();
    private final List<ItemRemovedListener> itemRemovedListeners = new ArrayList<>();
    private final k_2<SwipePlaceHolderView> builder = new k_2<>(this);
    private final SwipeOption swipeOption = new SwipeOption();
    private SwipeDecor swipeDecor = new SwipeDecor();
    private int displayViewCount = 20;
    private Object head;
    private boolean leaving;
    private int dragState = STATE_NONE;
    private c_2 restoreResolverOnUndo;
    private Boolean shouldShowUndoLastSwipeHint;

    public SwipePlaceHolderView(Context context) {
        super(context);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public k_2<SwipePlaceHolderView> getBuilder() {
        return builder;
    }

    protected void setDisplayViewCount(int displayViewCount) {
        this.displayViewCount = displayViewCount;
    }

    protected void setWidthSwipeDistFactor(float factor) {
        swipeOption.widthSwipeDistFactor = factor;
    }

    protected void setHeightSwipeDistFactor(float factor) {
        swipeOption.heightSwipeDistFactor = factor;
    }

    protected void setIsUndoEnabled(boolean isUndoEnabled) {
        swipeOption.undoEnabled = isUndoEnabled;
    }

    /** The new decor applies to the cards already shown too. */
    protected void setSwipeDecor(SwipeDecor swipeDecor) {
        if (swipeDecor != null) {
            this.swipeDecor = swipeDecor;
            for (int i = 0; i < binders.size(); i++) {
                FrameView frame = binders.get(i).layoutView;
                if (frame != null) {
                    frame.setLayoutParams(cardLayoutParams());
                    scale(frame, i);
                }
            }
        }
    }

    /** Puts a card at the bottom of the stack; it is shown once it is among the top cards. */
    public SwipePlaceHolderView addView(Object resolver) {
        binders.add(createBinder(resolver));
        showCards();
        return this;
    }

    public List<Object> getAllResolvers() {
        List<Object> resolvers = new ArrayList<>();
        for (SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder : binders) {
            resolvers.add(binder.getResolver());
        }
        return resolvers;
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        itemRemovedListeners.add(listener);
    }

    public void q(ItemRemovedListener listener) {
        itemRemovedListeners.remove(listener);
    }

    /** Sends the top card away as a swipe in (true) or out (false) would, not by the user's hand. */
    public void doSwipe(boolean swipeIn) {
        if (!binders.isEmpty()) {
            flyOut(binders.get(0), swipeIn, false);
        }
    }

    /** Brings back the card of the last swipe, when it was kept for undo. */
    public void undoLastSwipe() {
        if (swipeOption.undoEnabled && restoreResolverOnUndo != null) {
            Object resolver = restoreResolverOnUndo;
            restoreResolverOnUndo = null;
            binders.add(0, createBinder(resolver));
            showCards();
        }
    }

    /** Whether the last swipe can be undone. */
    public boolean j() {
        return swipeOption.undoEnabled && restoreResolverOnUndo != null;
    }

    /** Puts the top card back in place, ending a drag the user left unfinished. */
    public void k() {
        if (!leaving && !binders.isEmpty()) {
            putBack(binders.get(0).layoutView);
        }
    }

    /** Forgets the card kept for undo. */
    public void l() {
        restoreResolverOnUndo = null;
    }

    /** Called before the stack is set up again; the decor set next re-lays the cards out. */
    public void n() {
    }

    public c_2 getRestoreResolverOnUndo() {
        return restoreResolverOnUndo;
    }

    public void setRestoreResolverOnUndo(c_2 restoreResolverOnUndo) {
        this.restoreResolverOnUndo = restoreResolverOnUndo;
    }

    public Boolean getShouldShowUndoLastSwipeHint() {
        return shouldShowUndoLastSwipeHint;
    }

    public void setShouldShowUndoLastSwipeHint(Boolean shouldShowUndoLastSwipeHint) {
        this.shouldShowUndoLastSwipeHint = shouldShowUndoLastSwipeHint;
    }

    /** Empties the stack, and the card kept for undo with it. */
    @Override
    public void removeAllViews() {
        for (SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder : binders) {
            if (binder.layoutView != null) {
                binder.layoutView.animate().cancel();
                binder.unbind();
            }
        }
        binders.clear();
        head = null;
        leaving = false;
        restoreResolverOnUndo = null;
        super.removeAllViews();
    }

    boolean isTop(FrameView frame) {
        return !leaving && !binders.isEmpty() && binders.get(0).layoutView == frame;
    }

    @SuppressWarnings("unchecked")
    private SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> createBinder(Object resolver) {
        try {
            Class<?> binderClass = Class.forName(resolver.getClass().getName() + "$SwipeViewBinder");
            return (SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor>)
                    binderClass.getConstructor(resolver.getClass()).newInstance(resolver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No swipe binder for " + resolver.getClass().getName(), e);
        }
    }

    /** Inflates the top cards not shown yet, then tells a card that newly reached the top. */
    private void showCards() {
        for (int i = 0; i < binders.size() && i < Math.max(displayViewCount, 1); i++) {
            SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder = binders.get(i);
            if (binder.layoutView == null) {
                attach(binder, i);
            }
            scale(binder.layoutView, i);
        }
        if (!binders.isEmpty() && binders.get(0).getResolver() != head) {
            head = binders.get(0).getResolver();
            binders.get(0).bindSwipeHead(head);
        }
    }

    private void attach(SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder, int position) {
        FrameView frame = new FrameView(this);
        frame.setLayoutParams(cardLayoutParams());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(binder.getLayoutId(), frame, true);
        frame.swipeInMsgView = inflateMessage(inflater, frame, swipeDecor.swipeInMsgLayoutId);
        frame.swipeOutMsgView = inflateMessage(inflater, frame, swipeDecor.swipeOutMsgLayoutId);
        binder.layoutView = frame;
        // The top card is drawn over the others; each card further down goes below them.
        if (position == 0) {
            super.addView(frame);
        } else {
            super.addView(frame, 0);
        }
        Object resolver = binder.getResolver();
        binder.bindViews(resolver, frame);
        binder.bindViewPosition(resolver, position);
        binder.bindClick(resolver, frame);
        binder.bindLongClick(resolver, frame);
        binder.bindSwipeView(frame);
        binder.resolveView(resolver);
    }

    private View inflateMessage(LayoutInflater inflater, FrameView frame, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View message = inflater.inflate(layoutId, frame, false);
        message.setVisibility(GONE);
        frame.addView(message);
        return message;
    }

    private LayoutParams cardLayoutParams() {
        LayoutParams params = new LayoutParams(
                swipeDecor.viewWidth > 0 ? swipeDecor.viewWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                swipeDecor.viewHeight > 0 ? swipeDecor.viewHeight : ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = swipeDecor.viewGravity;
        return params;
    }

    private void scale(View frame, int position) {
        float scale = 1f - position * swipeDecor.relativeScale;
        frame.setScaleX(scale);
        frame.setScaleY(scale);
    }

    /** How far a card must be dragged to be swiped. */
    private float swipeDistance(View frame) {
        int width = getWidth() > 0 ? getWidth() : frame.getWidth();
        return Math.max(width / Math.max(swipeOption.widthSwipeDistFactor, 1f), 1f);
    }

    void onDrag(FrameView frame, float dx, float dy) {
        float distance = swipeDistance(frame);
        frame.setTranslationX(dx);
        frame.setTranslationY(dy);
        float angle = swipeDecor.swipeRotationAngle * Math.max(-1f, Math.min(1f, dx / distance));
        float rotation = frame.getRotation();
        frame.setRotation(Math.max(rotation - swipeDecor.swipeMaxChangeAngle,
                Math.min(rotation + swipeDecor.swipeMaxChangeAngle, angle)));
        setDragState(frame, dx > distance ? STATE_IN : dx < -distance ? STATE_OUT : STATE_NONE);
    }

    void onRelease(FrameView frame, float dx) {
        if (Math.abs(dx) > swipeDistance(frame)) {
            flyOut(binders.get(0), dx > 0, true);
        } else {
            putBack(frame);
        }
    }

    private void setDragState(FrameView frame, int state) {
        if (state == dragState) {
            return;
        }
        dragState = state;
        if (frame.swipeInMsgView != null) {
            frame.swipeInMsgView.setVisibility(state == STATE_IN ? VISIBLE : GONE);
        }
        if (frame.swipeOutMsgView != null) {
            frame.swipeOutMsgView.setVisibility(state == STATE_OUT ? VISIBLE : GONE);
        }
        SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder = binders.get(0);
        if (state == STATE_IN) {
            binder.bindSwipeInState();
        } else if (state == STATE_OUT) {
            binder.bindSwipeOutState();
        } else {
            binder.bindSwipeCancelState();
        }
    }

    private void putBack(FrameView frame) {
        setDragState(frame, STATE_NONE);
        frame.animate().translationX(0).translationY(0).rotation(0).setDuration(swipeDecor.swipeAnimTime).start();
    }

    private void flyOut(SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder, boolean swipeIn, boolean byUser) {
        if (leaving) {
            return;
        }
        leaving = true;
        FrameView frame = binder.layoutView;
        float away = (swipeIn ? 1 : -1) * (getWidth() + frame.getWidth() + 1);
        frame.animate().translationX(away).rotation(swipeIn ? swipeDecor.swipeRotationAngle : -swipeDecor.swipeRotationAngle)
                .setDuration(swipeDecor.swipeAnimTime)
                .withEndAction(() -> remove(binder, swipeIn, byUser)).start();
    }

    private void remove(SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder, boolean swipeIn, boolean byUser) {
        leaving = false;
        dragState = STATE_NONE;
        if (!binders.remove(binder)) {
            return;
        }
        super.removeView(binder.layoutView);
        Object resolver = binder.getResolver();
        // Only a card enabled for undo can come back; any other swipe leaves nothing to undo.
        restoreResolverOnUndo = swipeOption.undoEnabled && resolver instanceof c_2
                && ((c_2) resolver).isEnableForUndo ? (c_2) resolver : null;
        if (swipeIn) {
            binder.bindSwipeIn(resolver, byUser);
        } else {
            binder.bindSwipeOut(resolver, byUser);
        }
        binder.unbind();
        showCards();
        for (ItemRemovedListener listener : new ArrayList<>(itemRemovedListeners)) {
            listener.onItemRemoved(binders.size());
        }
    }
}
