// Stand-in for a library type of unknown origin (LoadMoreStatusHolder.statusData); nothing calls its members.
package h.u.e;

public class o {
}
