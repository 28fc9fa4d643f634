package unnamed;

import java.security.Key;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;

/**
 * The size in bits of a public key; 0 for a kind of key it cannot measure.
 */
public final class KeyLength {

	public static int getKeySize(Key key) {
		if (key instanceof RSAKey)
			return ((RSAKey) key).getModulus().bitLength();
		if (key instanceof DSAKey)
			return ((DSAKey) key).getParams().getP().bitLength();
		if (key instanceof ECKey)
			return ((ECKey) key).getParams().getCurve().getField().getFieldSize();
		return 0;
	}
}
