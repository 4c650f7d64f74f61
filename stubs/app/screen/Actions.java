// Stand-in for libGDX's Actions as four app.screen files call it: the simple name Actions with the
// obfuscated method names (Actions.D, Actions.L, ...), i.e. the e.c.a.b0.a.j.a factory.
package app.screen;

public class Actions extends e.c.a.b0.a.j.a {
}
