/*
 * Tests a Spring factory bean that turns a comma-separated seed list into one String. Each case
 * registers the bean in a bare container and reads the product back by type or by name. The cases
 * cover default-port appending, IPv6 bracketing with loopback replacement, refusal of bad lists,
 * and the type the container reports.
 */
package com.pb.spectrum.platform.server.common.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;

class SeedAddressFactoryBeanTest {

	/**
	 * Each call builds a fresh container, so no test sees another's seed list.
	 */
	private static DefaultListableBeanFactory factory(String addresses, int defaultPort, boolean isIPv6) {
		RootBeanDefinition definition = new RootBeanDefinition(SeedAddressFactoryBean.class);
		definition.getPropertyValues().add("addresses", addresses).add("defaultPort", defaultPort).add("isIPv6", isIPv6);
		DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		factory.registerBeanDefinition("seeds", definition);
		return factory;
	}

	@Test
	void ipv4AppendsDefaultPortUnlessOneIsGiven() {
		assertEquals("a:5701,b:7000", factory("a, b:7000", 5701, false).getBean(String.class));
	}

	@Test
	void ipv4PortOfZeroAppendsNothing() {
		// A default port of 0 adds no suffix, but the space after the comma is still dropped.
		assertEquals("a,b:7000", factory("a, b:7000", 0, false).getBean(String.class));
	}

	@Test
	void ipv6BracketsAddressesAndReplacesLoopback() {
		assertEquals("[::1]:5701,[fe80::1]:5701", factory("127.0.0.1, fe80::1", 5701, true).getBean(String.class));
		assertEquals("[fe80::1]:7000,[fe80::2]:5701", factory("[fe80::1]:7000, [fe80::2]", 5701, true).getBean(String.class));
		assertEquals("[::1],[fe80::1]", factory("127.0.0.1, fe80::1", 0, true).getBean(String.class));
	}

	@Test
	void badAddressListsAreRefused() {
		// The container wraps the IllegalArgumentException in a BeanCreationException, so the
		// message is checked on the cause.
		for (String addresses : new String[] { null, "", "${seeds}" }) {
			BeanCreationException e = assertThrows(BeanCreationException.class,
					() -> factory(addresses, 5701, false).getBean(String.class));
			assertEquals("Invalid address list: " + addresses,
					assertInstanceOf(IllegalArgumentException.class, e.getCause()).getMessage());
		}
	}

	@Test
	void containerTypesTheBeanAsString() {
		DefaultListableBeanFactory factory = factory("a", 5701, false);
		// For a factory bean's name, getType reports the product type String.
		assertEquals(String.class, factory.getType("seeds"));
		assertEquals("a:5701", factory.getBean("seeds"));
	}
}
