/*
 * An empty class with no fields or methods.
 */
package fly.secret.holiday.ThreadPool;

public class Threads
{
}
