package app.values;

import java.util.Collection;

import app.request.api.a_2;

/**
 * Abstract base joining Collection with a_2; it adds no members.
 */
public abstract class ListBase implements Collection, a_2 {
}
