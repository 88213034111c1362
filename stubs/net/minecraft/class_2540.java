// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): the bytes live in a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public int readInt() {
        return parent.readInt();
    }

    public byte readByte() {
        return parent.readByte();
    }

    public class_2540 writeInt(int value) {
        parent.writeInt(value);
        return this;
    }

    public class_2540 writeByte(int value) {
        parent.writeByte(value);
        return this;
    }

    /** The unread bytes, in a buffer of their own. */
    public class_2540 copy() {
        return new class_2540(parent.copy());
    }

    /** The unread bytes in hex. */
    @Override
    public String toString() {
        return ByteBufUtil.hexDump(parent);
    }
}
