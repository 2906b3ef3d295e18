/*
 * Decides whether a TLS peer's name matches the subject alternative names of its leaf certificate.
 * verify takes the first peer certificate and calls verifyHostname, which sends hosts matching
 * HOST_PATTERN to verifyIpAddress for a case-insensitive comparison with IP entries. All other
 * hosts go to verifyDnsName, which lowercases printable-ASCII hosts and tries each DNS entry
 * through matchDnsName. The subject common name is never checked, so a certificate with no
 * matching alternative name fails. strictWildcard makes wildcard patterns stricter.
 */
package com.vivo.unionsdk.ssl;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * A host that fully matches this pattern is checked as an IP literal instead of a DNS name.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 15));
    /**
     * When true, a wildcard pattern must contain a dot between its first two characters and its
     * trailing one.
     */
    private final boolean strictWildcard;

    public CertHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String host) {
        return HOST_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddress(String host, X509Certificate certificate) {
        // Subject alternative name type 7 is an IP address.
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate certificate) {
        return isIpAddress(host) ? verifyIpAddress(host, certificate) : verifyDnsName(host, certificate);
    }

    /**
     * Only index 0, the peer's own certificate, is checked. An SSLException while reading the
     * certificates returns false instead of propagating.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate certificate) {
        if (!isPrintableAscii(host)) {
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        // Subject alternative name type 2 is a DNS name.
        List<String> subjectAltNames = getSubjectAltNames(certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDnsName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the string values of entries whose type tag equals type; each entry is a list
     * holding the tag and then the value. Entries shorter than two, with a null or different tag,
     * or with a null value are skipped. A missing extension or a parse failure gives an empty
     * list, so the callers return false.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null) {
                    if (list.size() >= 2) {
                        Integer num = (Integer) list.get(0);
                        if (num != null && num.intValue() == type) {
                            String name = (String) list.get(1);
                            if (name != null) {
                                arrayList.add(name);
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Matches a lowercased host against one pattern. Null or empty input and the checked leading
     * or trailing forms fail at once. A dot is appended to either side when its checked suffix is
     * absent, so both are compared in the same trailing form.
     */
    private boolean matchDnsName(String host, String pattern) {
        if (host != null && host.length() != 0 && !host.startsWith(HexDecryptUtils.decrypt(new byte[]{-45}, 253)) && !host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 27))) {
            if (pattern == null || pattern.length() == 0 || pattern.startsWith(HexDecryptUtils.decrypt(new byte[]{-118}, 164)) || pattern.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                return false;
            }
            if (!host.endsWith(HexDecryptUtils.decrypt(new byte[]{45}, 3))) {
                host = host + ".";
            }
            if (!pattern.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                pattern = pattern + ".";
            }
            if (!isPrintableAscii(pattern)) {
                return false;
            }
            String lowerCase = pattern.toLowerCase(Locale.US);
            // Without the wildcard marker, only exact equality of the normalized strings counts as
            // a match.
            if (!lowerCase.contains(Base64DecryptUtils.decrypt(new byte[]{}, 17))) {
                return host.equals(lowerCase);
            }
            // A wildcard may only stand at the start and must cover a single label.
            if (lowerCase.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 137)) && lowerCase.indexOf(42, 1) == -1) {
                // A host shorter than the pattern cannot fill the wildcard with at least one
                // character.
                if (host.length() < lowerCase.length()) {
                    return false;
                }
                if (Base64DecryptUtils.decrypt(new byte[]{}, 21).equals(lowerCase)) {
                    return false;
                }
                // For a pattern such as "*.com." the checked slice is "com", which has no dot, so
                // it is rejected. For "*.example.com." the slice is "example.com", which passes.
                if (this.strictWildcard && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                    return false;
                }
                // Drops the first pattern character and requires the host to end with the rest.
                // The part of the host left in front is what the wildcard covers.
                String substring = lowerCase.substring(1);
                if (!host.endsWith(substring)) {
                    return false;
                }
                // The covered part may not contain a dot. With pattern "*.example.com.", host
                // "a.example.com." leaves length 1 with no dot and returns true. Host
                // "a.b.example.com." leaves length 3, finds a dot at index 1 and returns false.
                int length = host.length() - substring.length();
                if (length <= 0 || host.lastIndexOf(46, length - 1) == -1) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Rejects null, space, control characters and any character at or above 127. Non-ASCII host
     * names therefore fail, and an empty string returns true.
     */
    public static boolean isPrintableAscii(String value) {
        if (value == null) {
            return false;
        }
        for (char c : value.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
