package com.torteren.photography.gallery.galleryhd.utils.draglistener.test;

import java.util.Set;

/**
 * Turns the drag of DragSelectTouchListener into calls of the caller's ISelectionHandler. In
 * Simple mode the start item is selected when the drag starts, and each item is selected as it
 * enters the dragged range and unselected as it leaves it, once each time.
 */
public class DragSelectionProcessor implements DragSelectTouchListener.OnDragSelectListener {

    public enum Mode {
        Simple
    }

    /**
     * The caller's selection: the selected positions, one position's state, and a change of a
     * range of positions.
     */
    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler selectionHandler;
    /**
     * Simple is the only mode and the default.
     */
    private Mode mode = Mode.Simple;

    public DragSelectionProcessor(ISelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        // Only this call passes calledFromOnStart as true.
        if (mode == Mode.Simple && !selectionHandler.isSelected(start)) {
            selectionHandler.updateSelection(start, start, true, true);
        }
    }

    /** Changes only the positions whose state is not the one wanted already. */
    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        // One call per position, so a range of n positions gives up to n calls.
        if (mode == Mode.Simple) {
            for (int i = start; i <= end; i++) {
                if (selectionHandler.isSelected(i) != isSelected) {
                    selectionHandler.updateSelection(i, i, isSelected, false);
                }
            }
        }
    }

    /**
     * Nothing to do: every change was passed on as it came.
     */
    @Override
    public void onSelectionFinished(int end) {
    }
}
