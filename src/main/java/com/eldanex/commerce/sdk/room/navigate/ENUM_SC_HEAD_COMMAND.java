/*
 * Numbers five head commands 1 to 5 for Wire encoding; ADAPTER reads and writes the number,
 * fromValue maps it to a constant and getValue returns it.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ENUM_SC_HEAD_COMMAND implements WireEnum {
    enum_sc_head_cmd_medal(1),
    enum_sc_head_cmd_login(2),
    enum_sc_head_cmd_lottery(3),
    enum_sc_head_cmd_guild(4),
    enum_sc_head_cmd_web(5);

    public static final ProtoAdapter<ENUM_SC_HEAD_COMMAND> ADAPTER = ProtoAdapter.newEnumAdapter(ENUM_SC_HEAD_COMMAND.class);
    private final int value;

    ENUM_SC_HEAD_COMMAND(int value) {
        this.value = value;
    }

    public static ENUM_SC_HEAD_COMMAND fromValue(int value) {
        switch (value) {
            case 1: return enum_sc_head_cmd_medal;
            case 2: return enum_sc_head_cmd_login;
            case 3: return enum_sc_head_cmd_lottery;
            case 4: return enum_sc_head_cmd_guild;
            case 5: return enum_sc_head_cmd_web;
            // Null for anything outside 1 to 5; the same number means different commands across
            // these enums, since 3 is enum_sc_head_cmd_lottery here but enum_cs_head_cmd_guild in
            // ENUM_CS_HEAD_COMMAND, so a number must be read with the right enum.
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
