/*
 * Numbers eight head commands, 1 to 7 plus 0x1001, for Wire encoding; ADAPTER reads and writes the
 * number, fromValue maps it back and getValue returns it.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ENUM_SS_HEAD_COMMAND implements WireEnum {
    enum_ss_head_cmd_medal(0x01),
    enum_ss_head_cmd_tvwall(0x02),
    enum_ss_head_cmd_login(0x03),
    enum_ss_head_cmd_guild(0x04),
    enum_ss_head_cmd_user_info(0x05),
    enum_ss_head_cmd_acs(0x06),
    enum_ss_head_register_login(0x07),
    /**
     * 0x1001 matches the keep-alive number in ENUM_CS_HEAD_COMMAND, while the register-login
     * command is 7 here against 5 there.
     */
    enum_ss_head_cmd_keep_alive(0x1001);

    public static final ProtoAdapter<ENUM_SS_HEAD_COMMAND> ADAPTER = ProtoAdapter.newEnumAdapter(ENUM_SS_HEAD_COMMAND.class);
    private final int value;

    ENUM_SS_HEAD_COMMAND(int value) {
        this.value = value;
    }

    public static ENUM_SS_HEAD_COMMAND fromValue(int value) {
        switch (value) {
            case 1: return enum_ss_head_cmd_medal;
            case 2: return enum_ss_head_cmd_tvwall;
            case 3: return enum_ss_head_cmd_login;
            case 4: return enum_ss_head_cmd_guild;
            case 5: return enum_ss_head_cmd_user_info;
            case 6: return enum_ss_head_cmd_acs;
            case 7: return enum_ss_head_register_login;
            case 0x1001: return enum_ss_head_cmd_keep_alive;
            // Any number not listed, such as 8 or 0x1000, gives null.
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
