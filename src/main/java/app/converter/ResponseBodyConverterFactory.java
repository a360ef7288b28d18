package app.converter;

import d.b.f.i_2;
import d.f.a.c.f_2;
import d.f.a.c.j_2;
import d.f.a.c.k0.m;
import d.f.a.c.s;
import d.f.a.c.t;

import i.k0;

import java.lang.reflect.Type;

/**
 * Builds one converter per requested type, and every converter shares this single config instance.
 */
public final class ResponseBodyConverterFactory extends i_2.a {
  public final s config = new s(null, null, null);

  @Override public i_2<k0, ?> a(Type type) {
    j_2 t = config.d_4.b(null, type, m.i);

    s c = config;
    f_2 ctxt = c.i;
    return new ResponseBodyConverter<>(new t(c, ctxt, t, null, null));
  }
}
