/*
 * Checks MyNet.sign by verifying its Base64 output with the JDK's own SHA1withRSA Signature and
 * the matching public key. The verification runs over the parameter string that
 * RSAUtil.createLinkString builds. Verifying over that exact string proves sign signs the same
 * text the link builder produces.
 */
package com.obdator.common.net;

import com.obdator.common.utils.RSAUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyNetTest {
    /** The public half of RSAConfig.private_key. */
    static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtdSvC5CKEHphqhVmp4gDA6GhKWZKySNc5NR8ajlAP8ayrVVCyzqcf625QCCB3Cu2tpfvLI57m1k4c/E4SlAohkx8rfuWe8GLTxVVNULpDxmlw1X9/L/uvVQGnuWmLF/FEycW7MU5xDtvPpjlMiNJW02mpB7frDadCns8wuILfu89Ez+E0MAhJOzREqglN9tPJDTL6thcCPvHUCia27j2CvhTvs/YxIV2vwh4oxCzyuOpMkjfX1lNX4GhR4zg3P6y1kclZ7IlD14TD5c9eeaI/s4dZCohFjSxqEoNxAjvpwQpXiouv2q8l+aK22mAWE07uq9hEIE+DkCmDoXnvfCu6wIDAQAB";

    @Test
    public void signSignsTheSortedParametersWithTheAppKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "7");
        params.put("carType", "1");
        String sign = MyNet.sign(params);
        String link = RSAUtil.createLinkString(params);
        // The keys come out in alphabetical order. deviceType=2 appears even though the test never
        // put it, so the shared map already holds it when the link is built.
        assertEquals("carType=1&deviceType=2&userId=7", link);

        // The signature is decoded from Base64 and checked against the UTF-8 bytes of the link.
        // Any change to the signed text or to the key pair makes verify return false.
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
        verifier.update(link.getBytes("utf-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
    }
}
