package net.quabeto.zenrin.nw.android2.net;

//ProhibitedLocationRedirectException
public class ProhibitedLocationRedirectException extends RuntimeException {
}
