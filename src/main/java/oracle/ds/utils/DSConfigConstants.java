package oracle.ds.utils;

/**
 * Formats of the standard command line and of the DS connect string:
 * <pre>
 * -c &lt;configfile&gt; -u DSAppName/pwd@DSNickName -h
 * &lt;appname&gt;/&lt;appname_pwd&gt;@&lt;ds_connect_nickname&gt;
 * </pre>
 */
public interface DSConfigConstants {
}
