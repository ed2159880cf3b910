/*
 * Numbers the two navigate commands, 1 and 2, for the Wire library; fromValue and getValue convert
 * between number and constant, and ADAPTER does the wire encoding.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ENUM_NAVIGATE_CMD implements WireEnum {
    enum_navigate_get_room_live_data(1),
    enum_navigate_apply_direct_live_room(2);

    public static final ProtoAdapter<ENUM_NAVIGATE_CMD> ADAPTER = ProtoAdapter.newEnumAdapter(ENUM_NAVIGATE_CMD.class);
    private final int value;

    ENUM_NAVIGATE_CMD(int value) {
        this.value = value;
    }

    public static ENUM_NAVIGATE_CMD fromValue(int value) {
        switch (value) {
            case 1: return enum_navigate_get_room_live_data;
            case 2: return enum_navigate_apply_direct_live_room;
            // Unlisted numbers give null, so callers must check before using the result.
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
