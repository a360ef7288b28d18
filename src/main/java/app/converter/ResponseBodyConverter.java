package app.converter;

import d.b.f.i_2;
import d.f.a.c.t;

import i.k0;

public final class ResponseBodyConverter<T> implements i_2 {

    public final t delegate;

    public ResponseBodyConverter(t delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object a(Object value) {
        k0 body = (k0) value;
        // The body is closed in finally, so it is released even when reading throws.
        try {
            return delegate.e(body.a());
        } finally {
            body.close();
        }
    }
}
