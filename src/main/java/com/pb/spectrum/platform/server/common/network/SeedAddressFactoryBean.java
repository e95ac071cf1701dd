package com.pb.spectrum.platform.server.common.network;

import org.springframework.beans.factory.FactoryBean;

/**
 * Builds a comma-separated list of seed addresses with ports, in either IPv4 or IPv6 form:
 * <ul>
 * <li>In IPv4 mode each address gets the default port appended unless it already has one.</li>
 * <li>In IPv6 mode each address is wrapped in brackets, the IPv4 loopback is replaced by the IPv6 loopback
 * and the default port is appended unless it already has one.</li>
 * </ul> 
 */
public class SeedAddressFactoryBean implements FactoryBean<String> {

	private String addresses;
	private int defaultPort;
	private boolean isIPv6;

	private static final String ipv4_loopback = "127.0.0.1";
	private static final String ipv6_loopback = "::1";

	/**
	 * Indicates whether addresses are to be formatted as IPv6 literals
	 * @param isIPv6
	 */
	public void setIsIPv6(boolean isIPv6) {
		this.isIPv6 = isIPv6;
	}

	/**
	 * Set the list of address to register in 'host1,host2,host3,host4,...' format.
	 * @param addresses
	 */
	public void setAddresses(String addresses) {
		this.addresses = addresses;
	}

	/**
	 * Set default port number to be used with addresses without a port
	 * @param defaultPort
	 */
	public void setDefaultPort(int defaultPort) {
		this.defaultPort = defaultPort;
	}

	@Override
	public String getObject() {
		// A value starting with "${" is rejected, so an unresolved Spring placeholder fails here
		// instead of being used as a host name.
		if (addresses == null || addresses.isEmpty() || addresses.startsWith("${")) {
			throw new IllegalArgumentException("Invalid address list: " + addresses);
		}
		
		StringBuilder seedsString = new StringBuilder();
		String[] seedTokens = addresses.split(",");
		boolean first = true;
		for (String token : seedTokens) {
			if (!first) {
				seedsString.append(",");
			}
			first = false;
			if (!isIPv6) {
				seedsString.append(token.trim());
				// Any colon counts as an existing port. With defaultPort 5701, "a, b:7000" becomes
				// "a:5701,b:7000"; a port of zero or below appends nothing.
				if (!token.contains(":") && defaultPort > 0) {
					seedsString.append(":").append(defaultPort);
				}
			}
			else {
				token = token.trim();
				if (token.equals(ipv4_loopback)) token = ipv6_loopback;
				if (!token.startsWith("[")) token = "[" + token + "]";
				seedsString.append(token);
				if (token.endsWith("]") && defaultPort > 0) {
					seedsString.append(":").append(defaultPort);
				}
			}
		}
		return seedsString.toString();
	}
	
	@Override
	public Class<?> getObjectType() {
		return String.class;
	}
}
