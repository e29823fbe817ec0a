package com.torletia.www.whiteboardlibrary.com.pgp.client;

/**
 * What a touch on the whiteboard does: draw, erase, scroll the page, move or copy a selection.
 */
public enum MoveAction {
    DRAW, ERASE, ScreenMove, MoveSelect, CopySelect
}
