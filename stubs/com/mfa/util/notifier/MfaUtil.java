// Stand-in for the partner-notification client com.mfa (not served by any registry): nothing is pushed,
// each notice is written to the log and answered with success.
package com.mfa.util.notifier;

import com.mfa.common.notifier.MfaResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MfaUtil {

    private static final Logger logger = LoggerFactory.getLogger(MfaUtil.class);

    private MfaUtil() {
    }

    public static MfaResult push(String noticeType, String userId, Object notifier) {
        logger.info("MFA notice (not pushed, stand-in): type={} userId={} {}", noticeType, userId, notifier);
        return new MfaResult(true, "OK");
    }
}
