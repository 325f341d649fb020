/*
 * Non-instantiable class: the private constructor blocks instances and it declares no members.
 */
package net.quabeto.zenrin.android.cyrofen.common;

/**
 * 共通リソース
 */
public final class CommonResources {
    private CommonResources() {
    }
}
