sum_of_squares <- function(x) sum(square(x))
