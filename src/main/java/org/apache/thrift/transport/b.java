/*
 * Stores bytes passed to b in a buffer object and returns them in order through a, which copies
 * from a read offset that only moves forward.
 */
package org.apache.thrift.transport;

public class b extends d
{
    private org.apache.thrift.d a;

    private int b;

    public b(int size)
    {
        this.a = new org.apache.thrift.d(size);
    }


    @Override
    public int a(byte[] buf, int off, int len)
    {
        byte[] bytes = this.a.a();

        // Never read past the bytes written so far
        if (len > this.a.b() - this.b)
        {
            len = this.a.b() - this.b;
        }

        if (len > 0)
        {
            System.arraycopy(bytes, this.b, buf, off, len);
            // Moving the offset forward makes the next call continue after these bytes rather than
            // copy them again.
            this.b += len;
        }

        return len;
    }


    public int a_()
    {
        return this.a.size();
    }

    @Override
    public void b(byte[] buf, int off, int len)
    {
        this.a.write(buf, off, len);
    }
}
