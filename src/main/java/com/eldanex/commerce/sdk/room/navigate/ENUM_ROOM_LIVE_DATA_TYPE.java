/*
 * Numbers the six room live data kinds 1 to 6 so they can travel as protobuf varints through
 * ADAPTER; fromValue and getValue convert in each direction, and each value fits in one varint
 * byte.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ENUM_ROOM_LIVE_DATA_TYPE implements WireEnum {
    enum_room_live_data_usp_addr(0x01),
    enum_room_live_data_rlsp_addr(0x02),
    enum_room_live_data_cmsp_addr(0x03),
    enum_room_live_data_cmspup_addr(0x04),
    enum_room_live_data_mic_type_map(0x05),
    enum_room_live_data_mic_data_info(0x06);

    public static final ProtoAdapter<ENUM_ROOM_LIVE_DATA_TYPE> ADAPTER = ProtoAdapter.newEnumAdapter(ENUM_ROOM_LIVE_DATA_TYPE.class);
    private final int value;

    ENUM_ROOM_LIVE_DATA_TYPE(int value) {
        this.value = value;
    }

    public static ENUM_ROOM_LIVE_DATA_TYPE fromValue(int value) {
        switch (value) {
            case 1: return enum_room_live_data_usp_addr;
            case 2: return enum_room_live_data_rlsp_addr;
            case 3: return enum_room_live_data_cmsp_addr;
            case 4: return enum_room_live_data_cmspup_addr;
            case 5: return enum_room_live_data_mic_type_map;
            case 6: return enum_room_live_data_mic_data_info;
            // Returns null for any number outside 1 to 6 rather than throwing, so callers must
            // handle a missing constant.
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
