// Stand-in for the SMS gateway client net.sms.main (not served by any registry): how a message is sent.
package net.sms.main.enums;

public enum SendTypeEnum {
    MSG
}
