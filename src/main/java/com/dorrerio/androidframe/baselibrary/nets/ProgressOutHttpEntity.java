/*
 * Reports upload progress for an Apache HTTP request body. writeTo wraps the outgoing stream in a
 * counter, so every byte the wrapped entity writes is tallied. After each write, the listener gets
 * the running total. A new counter is made on each writeTo call, so a repeated send starts again
 * from zero. The listener runs on the thread that writes the body and must not be null.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a request body and reports the bytes written so far while it is sent.
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {
    private final ProgressListener listener;

    public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The wrapped entity writes as usual; only the stream beneath it is swapped for the
        // counting one.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    public interface ProgressListener {
        /**
         * @param transferedBytes bytes written since the start
         */
        void transferred(long transferedBytes);
    }

    private static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overridden because FilterOutputStream's own array write sends bytes one at a time;
            // this forwards the block in one call and counts it once. Writes of 4096 then 100
            // bytes report 4096, then 4196.
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            // Single-byte writes add one each, so the total stays exact whichever write method the
            // entity uses.
            transferred++;
            listener.transferred(transferred);
        }
    }
}
