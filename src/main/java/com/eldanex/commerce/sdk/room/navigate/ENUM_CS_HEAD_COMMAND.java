/*
 * Gives each command constant a fixed number so the Wire library can write it as a varint and read
 * it back; ADAPTER handles the wire form, fromValue maps a number to a constant and getValue gives
 * the number back.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ENUM_CS_HEAD_COMMAND implements WireEnum {
    enum_cs_head_cmd_medal(0x01),
    enum_cs_head_cmd_login(0x02),
    enum_cs_head_cmd_guild(0x03),
    enum_cs_head_cmd_user_info(0x04),
    enum_cs_head_cmd_register_login(0x05),
    enum_cs_head_cmd_navigate(0x06),
    enum_keep_alive(0x1001);

    public static final ProtoAdapter<ENUM_CS_HEAD_COMMAND> ADAPTER = ProtoAdapter.newEnumAdapter(ENUM_CS_HEAD_COMMAND.class);
    private final int value;

    ENUM_CS_HEAD_COMMAND(int value) {
        this.value = value;
    }

    public static ENUM_CS_HEAD_COMMAND fromValue(int value) {
        switch (value) {
            case 1: return enum_cs_head_cmd_medal;
            case 2: return enum_cs_head_cmd_login;
            case 3: return enum_cs_head_cmd_guild;
            case 4: return enum_cs_head_cmd_user_info;
            case 5: return enum_cs_head_cmd_register_login;
            case 6: return enum_cs_head_cmd_navigate;
            // 0x1001 is 4097, which needs 13 bits and so takes two varint bytes, while 1 to 6 fit
            // in one.
            case 0x1001: return enum_keep_alive;
            // Any other number, such as 0 or 7, yields null, so callers must check the result.
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
