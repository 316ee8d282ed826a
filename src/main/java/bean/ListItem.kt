package bean

/** One entry of a picker list, shown by its title. */
class ListItem(val title: String)
