/*
 * Numbers the three head types 1 to 3 for the Wire library; ADAPTER writes and reads the number,
 * fromValue maps a number to its constant and getValue returns it.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ENUM_HEAD_TYEP implements WireEnum {
    enum_cs_head_type_cs(1),
    enum_cs_head_type_sc(2),
    enum_cs_head_type_ss(3);

    public static final ProtoAdapter<ENUM_HEAD_TYEP> ADAPTER = ProtoAdapter.newEnumAdapter(ENUM_HEAD_TYEP.class);
    private final int value;

    ENUM_HEAD_TYEP(int value) {
        this.value = value;
    }

    public static ENUM_HEAD_TYEP fromValue(int value) {
        switch (value) {
            case 1: return enum_cs_head_type_cs;
            case 2: return enum_cs_head_type_sc;
            case 3: return enum_cs_head_type_ss;
            // Returns null for 0, negatives or anything above 3.
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
