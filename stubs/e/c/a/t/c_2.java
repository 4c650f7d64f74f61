// Stands in for the obfuscated libGDX AssetLoaderParameters (R8 name c). An interface, so that the
// parameter classes can extend the served ones (BitmapFontParameter...) and still be one type; e_2.h0
// hands them to the loaders as AssetLoaderParameters.
package e.c.a.t;

public interface c_2<T> {
}
