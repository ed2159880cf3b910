/*
 * Head is an immutable protobuf message with two unsigned 32-bit numbers at tags 1 and 3, nested
 * messages at tags 2, 4, 5 and 6, and any unknown bytes read from the wire. It is made through
 * Builder or the constructors and changed only by copying with newBuilder and building again.
 * ProtoAdapter_Head sizes, writes, reads and redacts it, with decode filling a Builder tag by tag;
 * a null field means absent and is skipped when sizing, writing, hashing and printing.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Head extends Message<Head, Head.Builder> {
    /**
     * Single codec for the type; every constructor passes it to the superclass, so encoding or
     * decoding any Head goes through ProtoAdapter_Head.
     */
    public static final ProtoAdapter<Head> ADAPTER = new ProtoAdapter_Head();

    private static final long serialVersionUID = 0L;

    /**
     * Zero is the declared default for both number fields; construction does not substitute it, so
     * an unset field stays null and is not written.
     */
    public static final Integer DEFAULT_UINT32_HEAD_TYPE = 0;
    public static final Integer DEFAULT_UINT32_PAINT_FLAG = 0;

    /**
     * 头类型
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_head_type;

    /**
     * 登录签名
     */
    @WireField(
            tag = 2,
            adapter = "com.eldanex.live.sdk.room.navigate.LoginSig#ADAPTER"
    )
    public final LoginSig msg_login_sig;

    /**
     * 画面类型标志
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_paint_flag;

    /**
     * 客户端到服务器的包头
     */
    @WireField(
            tag = 4,
            adapter = "com.eldanex.live.sdk.room.navigate.CSHead#ADAPTER"
    )
    public final CSHead msg_cs_head;

    /**
     * 服务器到客户端的包头
     */
    @WireField(
            tag = 5,
            adapter = "com.eldanex.live.sdk.room.navigate.SCHead#ADAPTER"
    )
    public final SCHead msg_sc_head;

    /**
     * 服务器到服务器的包头
     */
    @WireField(
            tag = 6,
            adapter = "com.eldanex.live.sdk.room.navigate.SSHead#ADAPTER"
    )
    public final SSHead msg_ss_head;

    public Head(Integer uint32_head_type, LoginSig msg_login_sig, Integer uint32_paint_flag, CSHead msg_cs_head, SCHead msg_sc_head, SSHead msg_ss_head) {
        this(uint32_head_type, msg_login_sig, uint32_paint_flag, msg_cs_head, msg_sc_head, msg_ss_head, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null or range checks; as Java int is signed, uint32
     * values of 2^31 and above are held as negative Integers.
     */
    public Head(Integer uint32_head_type, LoginSig msg_login_sig, Integer uint32_paint_flag, CSHead msg_cs_head, SCHead msg_sc_head, SSHead msg_ss_head, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint32_head_type = uint32_head_type;
        this.msg_login_sig = msg_login_sig;
        this.uint32_paint_flag = uint32_paint_flag;
        this.msg_cs_head = msg_cs_head;
        this.msg_sc_head = msg_sc_head;
        this.msg_ss_head = msg_ss_head;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field into a fresh Builder, so changes to the builder leave this instance
        // untouched; nested messages are the same objects, not copies.
        Builder builder = new Builder();
        builder.uint32_head_type = uint32_head_type;
        builder.msg_login_sig = msg_login_sig;
        builder.uint32_paint_flag = uint32_paint_flag;
        builder.msg_cs_head = msg_cs_head;
        builder.msg_sc_head = msg_sc_head;
        builder.msg_ss_head = msg_ss_head;
        // Carrying the unknown bytes over lets a decoded message be edited and re-encoded without
        // losing fields this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Head)) return false;
        Head o = (Head) other;
        // Unknown bytes take part in equality, so two heads with the same six fields but different
        // unknown data are not equal; Internal.equals treats two nulls as equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(uint32_head_type, o.uint32_head_type)
                && Internal.equals(msg_login_sig, o.msg_login_sig)
                && Internal.equals(uint32_paint_flag, o.uint32_paint_flag)
                && Internal.equals(msg_cs_head, o.msg_cs_head)
                && Internal.equals(msg_sc_head, o.msg_sc_head)
                && Internal.equals(msg_ss_head, o.msg_ss_head);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
        // hash that truly comes out as 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in as result*37 plus its hash, null counting as 0; for example a
            // previous result of 10 and uint32_head_type 2 gives 10*37+2 = 372.
            result = result * 37 + (uint32_head_type != null ? uint32_head_type.hashCode() : 0);
            result = result * 37 + (msg_login_sig != null ? msg_login_sig.hashCode() : 0);
            result = result * 37 + (uint32_paint_flag != null ? uint32_paint_flag.hashCode() : 0);
            result = result * 37 + (msg_cs_head != null ? msg_cs_head.hashCode() : 0);
            result = result * 37 + (msg_sc_head != null ? msg_sc_head.hashCode() : 0);
            result = result * 37 + (msg_ss_head != null ? msg_ss_head.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uint32_head_type != null) builder.append(", uint32_head_type=").append(uint32_head_type);
        if (msg_login_sig != null) builder.append(", msg_login_sig=").append(msg_login_sig);
        if (uint32_paint_flag != null) builder.append(", uint32_paint_flag=").append(uint32_paint_flag);
        if (msg_cs_head != null) builder.append(", msg_cs_head=").append(msg_cs_head);
        if (msg_sc_head != null) builder.append(", msg_sc_head=").append(msg_sc_head);
        if (msg_ss_head != null) builder.append(", msg_ss_head=").append(msg_ss_head);
        // Every present field was appended with a leading comma and space, and replace swaps the
        // first two characters for the prefix: with only uint32_head_type=1 set, ",
        // uint32_head_type=1" becomes "Head{uint32_head_type=1}", and with nothing set the empty
        // builder yields "Head{}".
        return builder.replace(0, 2, "Head{").append('}').toString();
    }

    private static final class ProtoAdapter_Head extends ProtoAdapter<Head> {
        ProtoAdapter_Head() {
            // LENGTH_DELIMITED because a Head nested inside another message is written as a
            // byte-length prefix followed by its fields.
            super(FieldEncoding.LENGTH_DELIMITED, Head.class);
        }

        @Override
        public int encodedSize(Head value) {
            // Must equal exactly the bytes encode writes, since an enclosing message uses this
            // size as the length prefix; uint32_head_type=1 alone costs 2 bytes, one key byte for
            // tag 1 and one varint byte for the value.
            return (value.uint32_head_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_head_type) : 0)
                    + (value.msg_login_sig != null ? LoginSig.ADAPTER.encodedSizeWithTag(2, value.msg_login_sig) : 0)
                    + (value.uint32_paint_flag != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_paint_flag) : 0)
                    + (value.msg_cs_head != null ? CSHead.ADAPTER.encodedSizeWithTag(4, value.msg_cs_head) : 0)
                    + (value.msg_sc_head != null ? SCHead.ADAPTER.encodedSizeWithTag(5, value.msg_sc_head) : 0)
                    + (value.msg_ss_head != null ? SSHead.ADAPTER.encodedSizeWithTag(6, value.msg_ss_head) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Head value) throws IOException {
            // Fields go out in tag order 1 to 6, skipping nulls; a decoder accepts any order, so
            // this order only fixes the byte layout.
            if (value.uint32_head_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_head_type);
            if (value.msg_login_sig != null) LoginSig.ADAPTER.encodeWithTag(writer, 2, value.msg_login_sig);
            if (value.uint32_paint_flag != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_paint_flag);
            if (value.msg_cs_head != null) CSHead.ADAPTER.encodeWithTag(writer, 4, value.msg_cs_head);
            if (value.msg_sc_head != null) SCHead.ADAPTER.encodeWithTag(writer, 5, value.msg_sc_head);
            if (value.msg_ss_head != null) SSHead.ADAPTER.encodeWithTag(writer, 6, value.msg_ss_head);
            // Unknown bytes are written last and unchanged, so fields from a sender that knows
            // more tags pass through.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Head decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive, which bounds the read to
            // this message's length.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A tag that appears more than once keeps its last value, because each case
                    // simply overwrites the builder field.
                    case 1: builder.uint32_head_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.msg_login_sig(LoginSig.ADAPTER.decode(reader)); break;
                    case 3: builder.uint32_paint_flag(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.msg_cs_head(CSHead.ADAPTER.decode(reader)); break;
                    case 5: builder.msg_sc_head(SCHead.ADAPTER.decode(reader)); break;
                    case 6: builder.msg_ss_head(SSHead.ADAPTER.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field instead of failing the decode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Head redact(Head value) {
            Builder builder = value.newBuilder();
            // Each nested message is redacted by its own adapter; the two number fields pass
            // through unchanged.
            if (builder.msg_login_sig != null) builder.msg_login_sig = LoginSig.ADAPTER.redact(builder.msg_login_sig);
            if (builder.msg_cs_head != null) builder.msg_cs_head = CSHead.ADAPTER.redact(builder.msg_cs_head);
            if (builder.msg_sc_head != null) builder.msg_sc_head = SCHead.ADAPTER.redact(builder.msg_sc_head);
            if (builder.msg_ss_head != null) builder.msg_ss_head = SSHead.ADAPTER.redact(builder.msg_ss_head);
            // Unknown bytes are dropped since their content cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Head, Builder> {
        public Integer uint32_head_type;

        public LoginSig msg_login_sig;

        public Integer uint32_paint_flag;

        public CSHead msg_cs_head;

        public SCHead msg_sc_head;

        public SSHead msg_ss_head;

        public Builder() {
        }

        /**
         * 头类型
         */
        public Builder uint32_head_type(Integer uint32_head_type) {
            this.uint32_head_type = uint32_head_type;
            return this;
        }

        /**
         * 登录签名
         */
        public Builder msg_login_sig(LoginSig msg_login_sig) {
            this.msg_login_sig = msg_login_sig;
            return this;
        }

        /**
         * 画面类型标志
         */
        public Builder uint32_paint_flag(Integer uint32_paint_flag) {
            this.uint32_paint_flag = uint32_paint_flag;
            return this;
        }

        /**
         * 客户端到服务器的包头
         */
        public Builder msg_cs_head(CSHead msg_cs_head) {
            this.msg_cs_head = msg_cs_head;
            return this;
        }

        /**
         * 服务器到客户端的包头
         */
        public Builder msg_sc_head(SCHead msg_sc_head) {
            this.msg_sc_head = msg_sc_head;
            return this;
        }

        /**
         * 服务器到服务器的包头
         */
        public Builder msg_ss_head(SSHead msg_ss_head) {
            this.msg_ss_head = msg_ss_head;
            return this;
        }

        @Override
        public Head build() {
            // No field is required, so build never rejects a builder; a Head with every field null
            // is valid and encodes to just its unknown bytes.
            return new Head(uint32_head_type, msg_login_sig, uint32_paint_flag, msg_cs_head, msg_sc_head, msg_ss_head, buildUnknownFields());
        }
    }
}
